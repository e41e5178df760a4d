/*
 * Holds one presale listing as read-only fields plus one mutable selectedVip flag, which the
 * generated equals, hashCode and copy leave out because it is declared in the class body. As an
 * AbstractExpandableItem, it can hold MultiItemEntity children in an expandable multi-type list.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.SkuVip

/**
 * 预售项
 */
data class ProtoPresell(
    val id: String,

    val userId: String,
    val userName: String,

    val overTime: Int,

    val reserveEndDate: String,
    val reserveStartDate: String? = null,

    val state: Int,
    val type: Int,
    val name: String,
    val presentPrice: Double,

    val coverPic: String,

    val isAuth: Int,
    val expressType: Int,

    val expressPrice: Double,
    val isTransfer: Int,
    val subTitle: String,
    val limitBuy: Int,

    val skuList: List<Sku>,
    val vip: List<SkuVip>? = null
) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    /**
     * 是否选中VIP
     */
    var selectedVip = false

    /**
     * ProtoReserve also returns 1, so an adapter keyed only on item type cannot tell the two
     * apart.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
