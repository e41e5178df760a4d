/*
 * Binds one LuckType per row of a bounty SKU list: convert sets the name, price and badges, loads
 * the picture, then colours two labels by sort code and picks the row border by the new flag.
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

class BountySkuAdapter1(data: MutableList<LuckType>)
    : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_sku1, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // setGone shows the king and new badges only when the flag is exactly 1. Any other value,
        // including 0, hides them.
        helper.setText(R.id.bounty_sku_item_name, item.skuProperties)
                .setText(R.id.bounty_sku_item_price, item.marketPrice?.removeZero())
                .setGone(R.id.bounty_sku_item_king, item.isKing == 1)
                .setGone(R.id.bounty_sku_item_new, item.isNew == 1)

        // The picture is requested at 70.dp2px() and center-cropped before its corners are rounded
        // by 4.dp2px(), so the rounding lands on the cropped square.
        GlideArms.with(mContext)
                .load(item.skuPicture)
                .apply(RequestOptions()
                        .override(70.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.bounty_sku_item_avatar))

        // The label drops the last character of skuName, so "ABC" becomes "AB". A null name leaves
        // the text null.
        helper.setText(R.id.bounty_sku_item_text1, item.skuName?.let { it.subSequence(0, it.length - 1) })
                .setTextColor(R.id.bounty_sku_item_text1, mContext.resources.getColor(when (item.sort) {
                    // Sort 4 or 5 gives gold, 10 purple, 11 blue and any other value white. The
                    // second label repeats this mapping, so change both together.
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
                .setBackgroundRes(R.id.bounty_sku_item_root,
                        if (item.isNew == 1) R.drawable.shape_c_14ffffff_8_stroke2
                        else R.drawable.shape_c_14ffffff_8_stroke)

    }
}
