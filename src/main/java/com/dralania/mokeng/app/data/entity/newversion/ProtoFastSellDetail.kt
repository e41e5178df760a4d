/*
 * Immutable detail record that keeps every price, charge, rate and explanation as a String. Only
 * realIncomeMoney is a Double and type is an Int, and the record also carries pId and orderId.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class ProtoFastSellDetail(
    val skuPicture: String,
    val protoName: String,
    val skuProperties: String,
    val skuPrice: String,
    val maxSellPrice: String,
    val newDealPrice: String,
    val minSellPrice: String,
    val sellPrice: String,
    val serviceCharge: String,
    val transRate: String,
    val expressMoney: String,
    val overdueMoney: String,
    val realIncomeMoney: Double,
    val pId: String,
    val orderId: String,
    val overdueExplain: String,
    val type: Int
)
