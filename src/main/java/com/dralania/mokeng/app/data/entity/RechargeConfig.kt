/*
 * Holds money and diamond balances, an Int switch, optional text and RechargeAmount entries.
 */
package com.dralania.mokeng.app.data.entity

data class RechargeConfig(
    val userMoney: Double,
    val userDiamond: Double,
    val cashSwitch: Int,
    val rechargeText: String? = null,
    val configList: List<RechargeAmount>
)
