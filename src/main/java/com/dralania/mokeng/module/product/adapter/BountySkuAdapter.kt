/*
 * Binds LuckType items into SKU cards showing properties, price, king and new badges, a rounded
 * picture, and a label tinted by the item's sort.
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
import com.dralania.mokeng.app.removeZero

class BountySkuAdapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_sku, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        helper.setText(R.id.bounty_sku_item_name, item.skuProperties)
            .setText(R.id.bounty_sku_item_price, item.marketPrice?.removeZero())
            .setGone(R.id.bounty_sku_item_king, item.isKing() == 1)
            .setGone(R.id.bounty_sku_item_new, item.isNew() == 1)
        // The picture is sized to 70.dp2px() and center-cropped before being rounded with
        // 4.dp2px() corners.
        GlideArms.with(mContext).load(item.skuPicture)
            .apply(RequestOptions().override(70.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.bounty_sku_item_avatar))

        // sku name without its last character
        helper.setText(R.id.bounty_sku_item_text1, item.skuName?.dropLast(1))
        // Both label texts share the sort colour: 4 or 5 is gold, 10 is purple, 11 is blue, and
        // anything else is white. For example, sort 2 is white here but gets a distinct colour in
        // the dialog adapter.
        helper.setTextColor(R.id.bounty_sku_item_text1, mContext.resources.getColor(when (item.sort) {
            4, 5 -> R.color.moli_color_gold
            10 -> R.color.moli_color_purple
            11 -> R.color.moli_color_blue
            else -> R.color.white
        }))
            .setTextColor(R.id.bounty_sku_item_text2, mContext.resources.getColor(when (item.sort) {
                4, 5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }))
    }
}
