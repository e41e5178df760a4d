/*
 * Immutable data class; amount is a Double, while every other numeric field is an Int.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class IntegralCoupon(
    val amount: Double,
    val id: String,
    val name: String,
    val score: Int,
    val state: Int,
    val couponType: Int,
    val limitBuy: Int
)
