/*
 * Binds each BuyDemandDetail to a product_detail_item_trans row. canSell decides the row's two
 * looks: 2 gives an edit button, and any other value gives a price button. floatType decides the
 * price-change badge. Taps on the avatar and on the button reach the adapter's child-click
 * listener.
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
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class ProductBuyDemandAdapter(data: MutableList<BuyDemandDetail>) : BaseQuickAdapter<BuyDemandDetail, BaseViewHolder>(R.layout.product_detail_item_trans, data) {
    override fun convert(helper: BaseViewHolder, item: BuyDemandDetail) {
        helper.setText(R.id.product_trans_item_sku, item.skuProperties)
        // setGone's flag means visible, so the currency unit shows only when canSell is not 2.
        helper.setGone(R.id.product_trans_item_price_unit, item.canSell != 2)
        // canSell 2 shows the edit string at 16sp in white on the 3c3d42 shape; any other value
        // shows removeZero(price) at 18sp in black on the fed218 shape.
        helper.setText(R.id.product_trans_item_price, if (item.canSell == 2) mContext.getString(R.string.edit) else removeZero(item.price))
        helper.getView<TextView>(R.id.product_trans_item_price).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.canSell == 2) 16F else 18F)
        helper.setTextColor(R.id.product_trans_item_price, mContext.resources.getColor(if (item.canSell == 2) R.color.white else R.color.black))
        helper.setTextColor(R.id.product_trans_item_price_unit, mContext.resources.getColor(if (item.canSell == 2) R.color.white else R.color.black))
        helper.setBackgroundRes(R.id.product_trans_item_button, if (item.canSell == 2) R.drawable.shape_c_3c3d42 else R.drawable.shape_c_fed218)
        // floatType 2 gives the 省¥ prefix in green; any other value gives 涨¥ in red, followed by
        // floatPrice after removeZero.
        helper.setText(R.id.product_trans_item_float, "${if (item.floatType == 2) "省¥" else "涨¥"}${removeZero(item.floatPrice.toString())}")
        // The badge is shown only when floatType is nonzero, so for 0 the text set above is never
        // seen.
        helper.setGone(R.id.product_trans_item_float, item.floatType != 0)
        helper.setTextColor(R.id.product_trans_item_float, mContext.resources.getColor(if (item.floatType == 2) R.color.custom_green else R.color.red))
        // The avatar is center-cropped first, so the 4dp rounded corners apply to the cropped
        // bounds.
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.product_trans_item_avatar))
        // Both ids reach the same child-click listener, which has to tell them apart by view id.
        helper.addOnClickListener(R.id.product_trans_item_avatar)
        helper.addOnClickListener(R.id.product_trans_item_button)
    }
}
