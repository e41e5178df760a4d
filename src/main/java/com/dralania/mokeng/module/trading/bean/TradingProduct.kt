/*
 * Read-only, serializable product entry that a multi-type adapter renders as view type 1.
 */
package com.dralania.mokeng.module.trading.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * As a data class, entries with equal avatar, name, bannerPic and state compare equal.
 */
data class TradingProduct(
        val avatar: String,
        val name: String,
        val bannerPic: String,
        val state: Int) : Serializable, MultiItemEntity {


    // View type used by the multi-type adapter
    override fun getItemType(): Int = 1
}
