/*
 * Holds one trade listing: the seller, offered and wanted products, and buyer entries in
 * priceList, with the pricing BigDecimals defaulting to null. Only isPrice is a var, so it can
 * change after construction.
 */
package com.dralania.mokeng.module.trading.bean

import java.math.BigDecimal

data class TradingListInfo(
        val id: String,
        val userId: String,
        val userName: String,
        val userAvatar: String,
        val sellProList: List<TradingProduct>? = null,
        val wantPro: TradingProduct? = null,
        val priceList: List<TradingBuyerInfo>,
        val proNum: Int,
        val state: Int,
        val type: Int,
        val definePrice:BigDecimal? = null,
        val addPrice: BigDecimal? = null,
        val minPrice: BigDecimal? = null,
        val des: String,
        val dateStr: String,
        val joinNum: Int,
        var isPrice: Int
)
