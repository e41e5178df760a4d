/*
 * Describes an order for one Sku, with express, purchase-limit, VIP and reserve-pay settings, and
 * is Serializable, so Sku must be serializable too.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.dralania.mokeng.app.data.entity.newversion.Sku
import java.io.Serializable

data class ProtoOrder(
        val pId: String,
        val type: Int,
        val sku: Sku,
        val state: Int = 0,
        val expressType: Int = 0,
        var expressPrice: Double = 0.0,
        val limitBuy : Int = 0 ,
        val fromVip: Boolean = false,
        val orderId: String? = null,
        val isReservePay: Boolean = false
) : Serializable {
    /**
     * Maps shopId to pId, expressName to expressType, expressMoney to expressPrice and parentId to
     * orderId, leaving other fields at their defaults.
     */
    constructor(shopId: String, type: Int, sku: Sku, expressMoney: Double, expressName: Int, parentId: String?) :
            this(shopId, type, sku, expressType = expressName, expressPrice = expressMoney, orderId = parentId)

    /**
     * Declared in the body, so buyCount starts at 0 and is left out of equals, hashCode, copy and
     * toString.
     */
    var  buyCount : Int = 0
}
