/*
 * Binds each Trans to a product_detail_item_trans row showing the user's name and avatar, the SKU,
 * a price button and a price-change badge. Two fields pick the button's look. availableStock 0
 * wins first, then oneself 1, and otherwise the row shows the plain price. Avatar and button taps
 * go to the adapter's child-click listener.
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
import com.dralania.mokeng.app.data.entity.newversion.Trans
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class ProductTransAdapter(data: MutableList<Trans>) : BaseQuickAdapter<Trans, BaseViewHolder>(R.layout.product_detail_item_trans, data) {
    override fun convert(helper: BaseViewHolder, item: Trans) {
        helper.setText(R.id.product_trans_item_name, item.userName)
        helper.setText(R.id.product_trans_item_sku, item.skuProperties)
        // The currency unit is visible only in the plain-price case, when the item is in stock and
        // oneself is not 1.
        helper.setGone(R.id.product_trans_item_price_unit, item.availableStock != 0 && item.oneself != 1)
        // availableStock 0 shows the paying string; otherwise oneself 1 shows edit, and any other
        // value shows removeZero(nowPrice).
        helper.setText(R.id.product_trans_item_price, if (item.availableStock == 0) mContext.getString(R.string.paying) else when (item.oneself) {
            1 -> mContext.getString(R.string.edit)
            else -> removeZero(item.nowPrice.toString())
        })
        helper.getView<TextView>(R.id.product_trans_item_price)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.availableStock == 0) 14F else if (item.oneself == 1) 16F else 18F)
        // For example, stock 2 with oneself 1 gives custom_gray, stock 0 gives white, and stock 2
        // with oneself 0 gives black.
        helper.setTextColor(R.id.product_trans_item_price, mContext.resources.getColor(if (item.oneself == 1 && item.availableStock > 0) R.color.custom_gray else if (item.availableStock == 0) R.color.white else R.color.black))
        // Button backgrounds are 3c3d42 for out of stock, 1c1c1e for oneself 1, and fed218
        // otherwise.
        helper.setBackgroundRes(R.id.product_trans_item_button, if (item.availableStock == 0) {
            R.drawable.shape_c_3c3d42
        } else when (item.oneself) {
            1 -> R.drawable.shape_c_1c1c1e
            else -> R.drawable.shape_c_fed218
        })
        // floatType 2 gives the 省¥ prefix in green and any other value gives 涨¥ in red; the badge
        // is hidden when floatType is 0.
        helper.setText(R.id.product_trans_item_float, "${if (item.floatType == 2) "省¥" else "涨¥"}${removeZero(item.floatPrice.toString())}")
        helper.setGone(R.id.product_trans_item_float, item.floatType != 0)
        helper.setTextColor(R.id.product_trans_item_float, mContext.resources.getColor(if (item.floatType == 2) R.color.custom_green else R.color.red))
        // Center-crop runs before the 4dp rounding, so the corners apply to the cropped avatar.
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.product_trans_item_avatar))
        helper.addOnClickListener(R.id.product_trans_item_avatar)
        helper.addOnClickListener(R.id.product_trans_item_button)
    }
}
