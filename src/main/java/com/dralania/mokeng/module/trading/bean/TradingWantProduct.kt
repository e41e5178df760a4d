/*
 * Serializable product record holding a read-only list of sku entries whose selected flags can
 * still change.
 */
package com.dralania.mokeng.module.trading.bean

import java.io.Serializable

data class TradingWantProduct(
        val id: String,
        val name: String,
        val coverPic: String,
        val state: Int,
        val type:Int,
        val skuList: List<TradingWantProductSku>) : Serializable
