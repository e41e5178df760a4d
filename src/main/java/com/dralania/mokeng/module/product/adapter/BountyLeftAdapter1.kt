/*
 * Binds the same way as BountyLeftAdapter but uses the bounty_item_left1 layout. It also adds a
 * selection marker and crops and rounds the picture at load time.
 */
package com.dralania.mokeng.module.product.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.dp2px

class BountyLeftAdapter1(data: MutableList<LuckType>, private val showStock: Boolean) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_left1, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(R.id.bounty_item_stock, if (showStock) "${item.skuName} ${item.availableStock}/${item.availableStockAll}" else item.skuName.toString())
            .setGone(R.id.bounty_item_selected, item.selected)
        GlideArms.with(mContext).load(item.skuPicture)
            .apply(RequestOptions().override(58.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.bounty_item_picture))
    }
}
