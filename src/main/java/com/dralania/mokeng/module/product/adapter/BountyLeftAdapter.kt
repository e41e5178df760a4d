/*
 * Binds LuckType items into bounty_item_left rows, showing the SKU name and picture.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType

class BountyLeftAdapter(data: MutableList<LuckType>, private val showStock: Boolean) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_left, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // showStock is fixed for the adapter's lifetime. When it is true, the label appends
        // available and total stock, so name "Ring" with 3 of 10 left reads "Ring 3/10".
        helper.setText(R.id.bounty_item_stock, if (showStock) "${item.skuName} ${item.availableStock}/${item.availableStockAll}" else item.skuName.toString())
        GlideArms.with(mContext).load(item.skuPicture).into(helper.getView<ImageView>(R.id.bounty_item_picture))
    }
}
