package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.RedPoint

//我的-化身  主页数据返回
data class PersonalHome(
    val orderBuyPoint: List<RedPoint>,
    val orderSellPoint: List<RedPoint>,
    val businessPoint: List<RedPoint>?,
    val badgePoint: Int,
    val wqkSwitch: Int,
    val auctionSwitch: Int,
    val lotterySwitch: Int,
    val businessSwitch: Int,
    val unionText: String,
    val haveBuff: Int,
    val creatorSwitch: Int,//创作者  1=开启，2=关闭
    val propNum: Int
)
