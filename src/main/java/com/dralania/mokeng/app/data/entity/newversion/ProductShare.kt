/*
 * Immutable product record that supports Java serialization. The two reserve prices are nullable
 * and default to null, and showPayAll defaults to true.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class ProductShare(
    val id: String,
    val name: String,
    val pic: String,
    val skuProperties: String,
    val price: Double,
    val totalPrice: Double,
    val showPayAll: Boolean = true,
    val reservePrice: Double? = null,
    val reserveAheadPrice: Double? = null
) : Serializable {
    /**
     * The secondary constructor takes the flag first and reorders its arguments: isShortage
     * becomes showPayAll, originPrice becomes price, transferPrice becomes totalPrice, and
     * shortage and aheadMoney fill the two reserve prices.
     */
    constructor(isShortage: Boolean, protoId: String, productName: String, productPic: String, skuProperties: String,
                originPrice: Double, transferPrice: Double, shortage: Double?, aheadMoney: Double?) :
            this(protoId, productName, productPic, skuProperties, originPrice, transferPrice, isShortage, shortage, aheadMoney)
}
