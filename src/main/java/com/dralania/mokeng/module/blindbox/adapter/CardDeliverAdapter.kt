/*
 * Binds the cards in a delivery order: properties, SKU name, an "x" quantity, a two-decimal ¥
 * price and the picture. Only the first five rows show their content unless isShowAll is set.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.utils.CommonUtils

import java.util.Locale

class CardDeliverAdapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.card_deliver_item, data) {

    /**
     * When false, rows at position 5 or later have their content removed; the owner must rebind
     * after toggling it.
     */
    var isShowAll = false

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(R.id.product_name, item.skuProperties)
                .setText(R.id.product_sku, item.skuName)
                .setText(R.id.product_count, "x" + item.selectedCount)
                .setGone(R.id.content, isShowAll || helper.adapterPosition < 5)
                .setText(R.id.product_price, CommonUtils.changTVsize(String.format(Locale.getDefault(), "¥%.2f", item.price), false))
        GlideArms.with(mContext).load(item.skuPicture).into(helper.getView(R.id.product_avatar))
    }

}
