/*
 * Binds card SKUs to tiles in one of two modes fixed by showAction. With actions, a tile shows
 * available stock, minus/count/plus controls and always the colour picture. Without actions, it
 * shows the sale count, hides the controls and shows the grey picture unless isGet is 1. Clicks on
 * the image, minus and plus reach the adapter's child-click listener.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.view.View

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.utils.AnimUtils

class CardAdapter(data: MutableList<LuckType>, private val showAction: Boolean = false) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_card1, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // Badge example: with showAction true and availableStock 0, the badge is hidden; with
        // showAction false and saleNum 3, it shows "3".
        helper.setText(R.id.card_item_no, item.skuName).setText(R.id.card_item_name, item.skuProperties)
                .setText(R.id.card_item_king, if (showAction) item.availableStock.toString() else item.saleNum.toString())
                .setText(R.id.card_item_count, item.selectedCount.toString())
                .setGone(R.id.card_item_king, if (showAction) item.availableStock > 0 else item.saleNum > 0)
                .setGone(R.id.card_item_subtract, showAction)
                .setGone(R.id.card_item_count, showAction)
                .setGone(R.id.card_item_add, showAction)
                .setGone(R.id.card_item_time, !item.overTimeStr.isNullOrEmpty())
                .setText(R.id.card_item_time, item.overTimeStr)
                .addOnClickListener(R.id.card_item_image, R.id.card_item_subtract, R.id.card_item_add)
        AnimUtils.zoom(helper.getView<View>(R.id.card_item_add))
        AnimUtils.zoom(helper.getView<View>(R.id.card_item_subtract))
        // Decodes at a fixed 76×104dp with 4dp corners, whatever the view's measured size.
        GlideArms.with(mContext)
                .load(if (showAction || item.isGet == 1) item.skuPicture else item.skuPictureGrey)
                .apply(RequestOptions().override(dp2px(76), dp2px(104)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView(R.id.card_item_image))
    }

}
