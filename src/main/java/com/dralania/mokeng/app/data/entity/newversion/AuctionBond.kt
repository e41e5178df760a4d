package com.dralania.mokeng.app.data.entity.newversion

/**
 * Deposit summary for one auctioned item; totalMoney is a String, so parse it before doing
 * arithmetic.
 */
data class AuctionBond(
    val pName: String,
    val coverPic: String,
    val totalMoney: String, // 被拍卖品所有保证金总和(分)
    val payType: Int,//保证金缴纳方式：1-微信 2-支付宝 3-无
    val state: Int,//保证金款状态：0-待支付 1-已支付 2-已退款
    val orderState:Int,
    val payBondTime: String, // 缴纳保证金时间:如果赠送保证金，赠送保证金时间不为空
    val returnBondTime: String // 返还保证金时间:如果赠送保证金，返还保证金时间不为空
)
