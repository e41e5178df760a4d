package com.dralania.mokeng.app.data.entity.newversion

//会员中心 vip等级
data class IntegralLevel(
    val level: Int,//等级
    val name: String,//等级名称
    val score: Int//达成此等级需要的积分
)
