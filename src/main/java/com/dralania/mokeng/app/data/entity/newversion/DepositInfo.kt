/*
 * Serializable order summary, so it can travel through java.io serialization; only the order id,
 * code, name, SKU text, picture and originPrice are required. Every secondary constructor leaves
 * id, nowPrice and description null and payType 0.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class DepositInfo(
    val id :String? = null,
    val orderId :String,
    val orderCode :String,
    val name :String,
    val skuProperties :String,
    val picture :String,
    val originPrice :Double,
    val nowPrice :Double? = null,
    val payType :Int = 0,
    val description :String? = null,
    val transRate :String? = null
):Serializable {
    /** Order-detail forms: the same fields under the order's own names (order id, code, pName, cover, money); no
     *  listing yet, so the listing id stays empty. */
    constructor(id: String, realPaymentCode: String, pName: String, skuProperties: String, productImg: String,
                actualPayment: Double, realPaymentType: String?) :
            this(null, id, realPaymentCode, pName, skuProperties, productImg, actualPayment, transRate = realPaymentType)
    /**
     * The leading Double tells this overload apart on the JVM: the order money becomes originPrice
     * and coverPic becomes picture.
     */
    constructor(orderMoney: Double, orderId: String, orderCode: String, pName: String, skuProperties: String,
                coverPic: String, transRate: String?) :
            this(null, orderId, orderCode, pName, skuProperties, coverPic, orderMoney, transRate = transRate)
    /**
     * The Double in second place tells this overload apart, so DepositInfo("o1", 9.9, "N1", ...)
     * gives orderId "o1", orderCode "N1", originPrice 9.9; touristName becomes name.
     */
    constructor(orderId: String, money: Double, number: String, touristName: String, sku: String, coverPic: String,
                transRate: String?) : this(null, orderId, number, touristName, sku, coverPic, money, transRate = transRate)
}
