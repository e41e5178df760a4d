package com.dralania.mokeng.app.data.entity.newversion

/**
 * 创作者等级
 */
data class AuthorLevel(val level:String,//等级
                       val rightsNum:String,//权益数
                       val upgradeText:String,//升级说明
                       val current:Int,//现在等级
                       val progress:Int,//升级进度
                       val finishNum:Int,//已完成单数
                       val totalNum:Int)//总单数
