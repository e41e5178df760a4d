package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or retyping a property breaks reading instances serialized before the change.
 * Every property except aheadMoney is non-null and has no default. aheadMoney may be left out and
 * is then null. equals, hashCode and copy cover all properties.
 */
data class BuyDemandDetail(
    val id: String,                 //求购ID
    val userId: String,             //发起人用户ID
    val userName: String,           //发起人用户昵称
    val userAvatar: String,         //发起人用户头像
    val orderId: String,            //关联的订单ID
    val baseOrderCode: String,      //底价单编号
    val releasePrice: Double,       //发售金额
    val presentPrice: Double,       //当前金额
    val aheadMoney: Double? = null, //提前金额
    val protoPrice: String,         //方案价格
    val description: String,        //商品介绍
    val transRate: String,          //转让费率
    val paymentType: Int,           //支付方式
    val name: String,               //求购商品名称
    val type: Int,                  //求购类型
    val state: Int,                 //状态
    val price: String,              //商品当前价格
    val basePrice: String,          //底价
    val reservePrice: String,       //预备价格
    val supplementPrice: String,    //补充价格
    val floatPrice: String,         //浮动价格
    val floatType: Int,             //浮动类型
    val coverPic: String,           //封面图片
    val bannerPic: String,          //横幅图片
    val coverHeight: Int,           //封面图片高度
    val coverWidth: Int,            //封面图片宽度
    val protoId: String,            //方案ID
    val protoName: String,          //方案商品名称
    val protoAvatar: String,        //方案头像
    val protoCollNum: String,       //方案收藏数
    val baseSkuId: String,          //关联的底价SKUID
    val skuId: String,              //SKUID
    val skuProperties: String,      //SKU属性
    var collNum: Int,               //收藏数
    @get:JvmName("getIsColl") var isColl: Int,                //是否已收藏
    val createTimeStamp: Long,      //发起时间
    val expressType: Int,           //物流类型
    val canSell: Int,               //是否可售卖
    val dayLimit: Int,              //天数限制
    val reserveCard: Int,           //预留卡
    val replySwitch: Int            //回复开关

) : Serializable {
    fun isColl() = isColl
}
