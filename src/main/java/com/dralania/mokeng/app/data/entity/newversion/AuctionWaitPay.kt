package com.dralania.mokeng.app.data.entity.newversion

// 待支付 、 代付时间
data class AuctionWaitPay(
        val orderId : String, // 订单ID
        val auctionId : String, // 拍品ID
        val pName : String, // 拍品名称
        val coverPic : String, // 拍品图片
        val money : Double, // 价格
        val state : Int, // 状态
        val getQuotaTime : String, //获取额度时间
        val payTime : String, //  待支付 支付时间 待发货 支付时间
        val overTime : String, // 支付时倒计时
        val returnBondTime : String, // 退款时间
        val overTimeStamp: Long,
        val expressType : Int, // 配送方式
        val expressPrice : Double,
        val hou : String // 小时
)
