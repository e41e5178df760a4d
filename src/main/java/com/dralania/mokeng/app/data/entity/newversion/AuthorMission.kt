package com.dralania.mokeng.app.data.entity.newversion

/**
 * 作者通道-收入-任务中心
 */
data class AuthorMission(val title: String,//任务标题
                         val intro: String,//简介
                         val intro2: String,//简介2
                         val label: String,//标签
                         val action: Int,//动作跳转
                         val param: String,//参数
                         val targetNum: String,//目标数
                         val finishNum: String,//已完成数
                         val money: String,//关联沐金
                         val finish:Int)//完成状态
