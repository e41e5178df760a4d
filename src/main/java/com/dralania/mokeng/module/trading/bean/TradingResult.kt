/*
 * Serializable wrapper whose list and money both default to null when omitted.
 */
package com.dralania.mokeng.module.trading.bean

import java.io.Serializable

data class TradingResult(
        val list: MutableList<TradingMyProduct>? = null,
        val money: String? = null) : Serializable
