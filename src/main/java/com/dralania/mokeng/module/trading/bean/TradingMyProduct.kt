/*
 * Serializable record of one product, with fixed fields, a mutable selected flag, and view type 3
 * for a multi-type adapter.
 */
package com.dralania.mokeng.module.trading.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Only selected is var, so selection can change in place; equals and hashCode include it.
 */
data class TradingMyProduct(
        val id: String,
        val coverPic: String,
        val state: Int,
        val isTransfer: Int,
        val skuProperties: String,
        var selected: Boolean) : Serializable, MultiItemEntity {

    // View type used by the multi-type adapter
    override fun getItemType(): Int = 3
}
