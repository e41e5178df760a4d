/*
 * Holds withdrawal limits, balances and account flags, with money amounts as BigDecimal.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.math.BigDecimal

data class WithdrawalCash(
    val dayMaxMoney: BigDecimal,
    val onceMaxMoney: BigDecimal,
    val money: BigDecimal,
    val userMoney: BigDecimal,
    val isRealAuth: Int,
    @get:JvmName("getIsBandAli") val isBandAli: Int,
    val aliNickName: String,
    val remark: String
) {
    /**
     * The getter rename on isBandAli lets this function exist without a JVM signature clash.
     */
    fun isBandAli() = isBandAli
}
