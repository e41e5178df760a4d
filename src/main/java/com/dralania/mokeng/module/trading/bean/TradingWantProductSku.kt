/*
 * Serializable sku record where only selected is var; changing it alters equals and hashCode.
 */
package com.dralania.mokeng.module.trading.bean

import java.io.Serializable

data class TradingWantProductSku(
        val id: String,
        val protoId: String,
        val state: Int,
        val skuName: String,
        val skuPicture: String,
        val skuProperties: String,
        var selected: Boolean): Serializable
