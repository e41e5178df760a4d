/*
 * Money-only list item whose getItemType always returns 2.
 */
package com.dralania.mokeng.module.trading.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TradingMoney(
    val money:String
) : MultiItemEntity {
    override fun getItemType(): Int = 2
}
