/*
 * Read-only, serializable pair of a name and a banner picture string.
 */
package com.dralania.mokeng.module.trading.bean

import java.io.Serializable

data class TradingProductShow(
        val name: String,
        val bannerPic: String) : Serializable
