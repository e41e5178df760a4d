package com.dralania.mokeng.app.data.entity.newversion

/**
 * 作者通道-收入-数据统计
 */
data class AuthorIncome(val totalMoney:String,//总沐金
                        val yesMoney:String,//昨日沐金
                        val dynamicNum:String,//发表动态数
                        val effectMoney:String,//播放与收益
                        val totalDiamond:String,//总钻石
                        val yesDiamond:String,//昨日钻石
                        val yesGrassMoney:String,//种草沐金
                        val totalGrassMoney:String,//种草总沐金
                        val yesVideoMoney:String,//短视频沐金
                        val totalVideoMoney:String,//短视频总沐金
                        val cashTips:String)//提现说明
