/*
 * Describes one SKU for a buy demand, with its prices held as strings.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * selected is the only var and defaults to false; flipping it changes equals and hashCode, and
 * only maxSellPrice may be null.
 */
data class BuyDemandSku(
    val id: String,
    val canWant:Int,//是否可以求购
    val maxSellPrice: String?,
    val newDealPrice: String,//拍品最新成交价
    val minSellPrice: String,//最低可卖价
    val price: String,
    val reservePrice: String,
    val supplementPrice: String,
    val skuProperties: String,
    val skuPicture: String,
    var selected: Boolean = false
)
