/*
 * Does the same row binding as the product adapter, but for SKU entries, with an extra text field
 * for skuProperties and the SKU picture as the thumbnail.
 */
package com.dralania.mokeng.module.trading.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.module.trading.bean.TradingWantProductSku

class TradingWantProductAdapter1(data: List<TradingWantProductSku>
) : BaseQuickAdapter<TradingWantProductSku, BaseViewHolder>(R.layout.trading_item_want_product_sku, data) {
    override fun convert(helper: BaseViewHolder, item: TradingWantProductSku) {
        helper.setText(R.id.trading_item_chujia_name,item.skuName)
        helper.setText(R.id.trading_item_chujia_sku,item.skuProperties)
        // Only state 1 selects the label and shows the spot-stock text; every other value falls to
        // the reservation text.
        helper.getView<View>(R.id.trading_item_chujia_label).isSelected = item.state == 1
        helper.setText(R.id.trading_item_chujia_label, if (item.state == 1) "现货" else "预定")
        // Glide decodes the image at 80dp, then crops it to fill before rounding 8dp corners, so
        // the rounding lands on the cropped edges.
        GlideArms.with(mContext).load(item.skuPicture).apply(RequestOptions()
                .override(80.dp2px())
                .transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(helper.getView<ImageView>(R.id.trading_item_chujia_image))
    }

}
