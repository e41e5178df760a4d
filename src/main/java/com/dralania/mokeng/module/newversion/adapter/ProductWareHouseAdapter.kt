/*
 * Binds SecondHand items to the product_detail_item_trans row, using black and white styling and
 * leaving the name view untouched. availableStock 0 comes first, then oneself 1, and otherwise the
 * row shows the plain price. Avatar and button taps go to the adapter's child-click listener.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class ProductWareHouseAdapter(data: MutableList<SecondHand>) : BaseQuickAdapter<SecondHand, BaseViewHolder>(R.layout.product_detail_item_trans, data) {
    override fun convert(helper: BaseViewHolder, item: SecondHand) {
        helper.setText(R.id.product_trans_item_sku, item.skuProperties)
        // The unit shows only when the item is in stock and oneself is not 1.
        helper.setGone(R.id.product_trans_item_price_unit, item.availableStock != 0 && item.oneself != 1)
        // Out of stock shows the paying string; otherwise oneself 1 shows edit, and any other
        // value shows removeZero(nowPrice).
        helper.setText(R.id.product_trans_item_price, if (item.availableStock == 0) mContext.getString(R.string.paying) else when (item.oneself) {
            1 -> mContext.getString(R.string.edit)
            else -> removeZero(item.nowPrice.toString())
        })
        // The sizes are 14sp, 16sp and 18sp, following the same order of checks.
        helper.getView<TextView>(R.id.product_trans_item_price).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.availableStock == 0) 14F else if (item.oneself == 1) 16F else 18F)
        // Only oneself 1 with positive stock gets custom_black, matching the outlined button;
        // stock 0 and the plain-price case both get custom_white on a filled shape.
        helper.setTextColor(R.id.product_trans_item_price, mContext.resources.getColor(if (item.oneself == 1 && item.availableStock > 0) R.color.custom_black else R.color.custom_white))
        // For example, stock 0 gives the c5c5c5 shape, stock 3 with oneself 1 gives the black
        // stroke, and stock 3 with oneself 0 gives solid black.
        helper.setBackgroundRes(R.id.product_trans_item_button, if (item.availableStock == 0) {
            R.drawable.shape_c_c5c5c5_12
        } else when (item.oneself) {
            1 -> R.drawable.shape_stroke_000000_12
            else -> R.drawable.shape_c_000000_12
        })
        // floatType 2 gives 省¥ in custom_green and other values give 涨¥ in custom_red; floatType 0
        // hides the badge.
        helper.setText(R.id.product_trans_item_float, "${if (item.floatType == 2) "省¥" else "涨¥"}${removeZero(item.floatPrice.toString())}")
        helper.setGone(R.id.product_trans_item_float, item.floatType != 0)
        helper.setTextColor(R.id.product_trans_item_float, mContext.resources.getColor(if (item.floatType == 2) R.color.custom_green else R.color.custom_red))
        // Cropping runs before rounding, so the 4dp corners apply to the final avatar bounds.
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.product_trans_item_avatar))
        helper.addOnClickListener(R.id.product_trans_item_avatar)
        helper.addOnClickListener(R.id.product_trans_item_button)
    }
}
