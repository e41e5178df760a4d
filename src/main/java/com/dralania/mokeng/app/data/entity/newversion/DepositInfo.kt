package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * Java-serializable; every field is a String, Double or Int. Omitted nowPrice stays null and
 * payType 0.
 */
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
):Serializable
