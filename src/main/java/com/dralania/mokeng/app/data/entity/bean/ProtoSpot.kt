/*
 * Holds one listed item with seller, price and shipping fields, shaped as an expandable adapter
 * entry whose children are Sku values.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.app.data.entity.newversion.Sku

data class ProtoSpot(
    val id: String,
    val userId: String,
    val userName: String,
    val name: String,
    val presentPrice: Double,
    val coverPic: String,
    val expressType: Int,
    val expressPrice: Double,
    val isAuth: Int,
    val type: Int,
    val limitBuy: Int,
    val skuList: List<Sku>,

    ) : AbstractExpandableItem<Sku>(), MultiItemEntity {
    /**
     * Fixed view type 1, so every instance shares one layout in a multi-type adapter.
     */
    override fun getItemType(): Int = 1
    override fun getLevel(): Int = 1

}
