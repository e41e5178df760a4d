package com.dralania.mokeng.app.data.entity.newversion

//会员中心 VIP特权
data class IntegralEquity(
    val imgUrl: String,//特权图片
    val intro: String,//特权介绍
    val name: String//特权名称
)
