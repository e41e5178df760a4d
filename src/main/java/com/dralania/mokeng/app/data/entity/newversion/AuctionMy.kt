/*
 * Holds one auction entry as an immutable value, pairing its prices and times with order data such
 * as orderState and expressPrice.
 */
package com.dralania.mokeng.app.data.entity.newversion

/**
 * Unlike AuctionInfo, it isn't Serializable, and none of its fields may be null.
 */
data class AuctionMy(
        val id: String,
        val orderId: String,
        val infoOrderId: String,
        val name: String,
        val coverPic: String,
        val startPrice: Double,
        val nowPrice: Double,
        val bondPrice: Double,
        val startTime: String,
        val endTime: String,
        val state: Int,
        val orderState: Int,
        val roleType: Int,
        val expressType: Int,
        val expressPrice: Double
)
