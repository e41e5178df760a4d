/*
 * Holds one VIP reservation option for a SKU; overTime, state and selected can change.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class SkuVip(
    val id: String,
    var overTime: Int,
    val reserveOverTime: String,
    val reservePrice: Double,
    val skuId: String,
    val skuProperties: String,
    val skuPicture: String,
    var state: Int,
    var selected: Boolean
)
