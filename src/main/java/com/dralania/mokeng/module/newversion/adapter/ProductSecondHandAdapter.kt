/*
 * Binds each SecondHand to a product_detail_item_secondhand card showing the current price, the
 * SKU text, a sold-out marker and a cover image.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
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

class ProductSecondHandAdapter(data: MutableList<SecondHand>) : BaseQuickAdapter<SecondHand, BaseViewHolder>(R.layout.product_detail_item_secondhand, data) {
    override fun convert(helper: BaseViewHolder, item: SecondHand) {
        // setGone's flag means visible, so the sold-out marker appears only when availableStock is
        // exactly 0.
        helper.setText(R.id.product_secondhand_item_price, removeZero(item.nowPrice.toString()))
                .setText(R.id.product_secondhand_item_sku, item.skuProperties)
                .setGone(R.id.product_secondhand_item_sellout, item.availableStock == 0)

        // override with one value requests a 157dp square, which is then center-cropped and
        // rounded by 8dp.
        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions().override(dp2px(157)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(helper.getView<ImageView>(R.id.product_secondhand_item_pic))
    }
}
