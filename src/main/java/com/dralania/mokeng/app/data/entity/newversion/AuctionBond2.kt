package com.dralania.mokeng.app.data.entity.newversion

/**
 * bondPayType uses the same codes as AuctionBond.payType but arrives as a String; orderId is the
 * only nullable field here.
 */
data class AuctionBond2(

    val nowPrice: String,
    val payBondTime: String,//保证金支付时间
    val returnBondTime: String,//保证金返还时间
    val bondDeduTime: String,
    val sendTime: Long,
    val pName: String,
    val coverPic: String,
    val bondPrice: Double,//保证金金额
    val bondState: Int,//保证金获取状态 1-可获得 0-不可获得
    val bondPayType: String,//保证金缴纳方式：1-微信 2-支付宝 3-无
    val state: Int,//保证金返回途径：1-支付款 2-扣款 3-赠送保证金 4-无
    val recordList: List<AuctionRecord>,//出价记录列表
    val orderId: String?,
    val desText: String//字段描述

)
