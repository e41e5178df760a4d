/*
 * Pairs an order id with its money amount, both kept as strings.
 */
package com.dralania.mokeng.app.data.entity

data class RechargeOrder(
    val id: String,
    val orderMoney: String,
)
