package com.dralania.mokeng.app.data.entity.newversion

//找回/留底订单
data class BuyDemandOrder(
    val id:String,
    val skuId:String,
    val protoId:String,     //图鉴id
    val orderId:String,
    val name:String,
    val coverPic:String,
    val skuProperties:String,
    val price:String,   //成交价
    val basePrice:String,//挂售价
    val aheadMoney: Double? = null,   //补差价说明：aheadMoney=sellingPrice-price
    val supplementPrice:String,
    val state:Int,      //3: 待找回/待付款,7:待发货,待补差价已付款 5:待收货 6:已完成  0 除了补差价以外关闭有点麻烦
    val type:Int,       //1执行中2执行失败
    val bondPrice:String, //保证金
    val maxSellPrice:String,
    val minSellPrice:String,
    val createDateTimeStr:String,
    val supplementOverTimeStamp:Long,
    val reserveCard:Int,  //0退回 1回补
    val paymentType:Int,  //发布找回单（设定时间）的属性（发布找回单后）：1：补差价未支付 2：失败保证金未支付 3：任务失败 4：成功未支付 5：任务成功
    val targetRealMoney:String,
    val overTimeStr:String? = null,
    val minSellPid: String, //最低价商品id
    //采购状态：0未购买1付款2运输4退回
    val expressType: Int = 0,
    var expressPrice: Double = 0.0
)
