/*
 * Binds cabinet items into delivery rows showing the product name, SKU text and order price. Each
 * row also gets a cover image with placeholder and error images. It uses the same row layout as
 * `DeliverProductAdapter1`, so both adapters fill the same view ids.
 */
package com.dralania.mokeng.module.blindbox.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.dp2px
import java.util.Locale

class DeliverProductAdapter(data: List<BlindBoxCabinet>)
    : BaseQuickAdapter<BlindBoxCabinet, BaseViewHolder>(R.layout.moli_deliver_item_product, data) {

    override fun convert(helper: BaseViewHolder, item: BlindBoxCabinet) {
        // The price uses the device locale with two decimals. For example, 12.5 becomes "¥12.50",
        // and in locales with a decimal comma it becomes "¥12,50".
        helper
            .setText(R.id.proto_order_name, item.getpName())
            .setText(R.id.proto_order_sku_properties, item.skuProperties)
            .setText(R.id.proto_order_price, String.format(Locale.getDefault(), "¥%.2f", item.orderMoney))

        // `thumbnail(0.1f)` loads the same image at one tenth of the target size first. The
        // placeholder shows until a load finishes, and the error image replaces a failed load.
        GlideArms.with(mContext)
            .load(item.coverPic)
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_error)
            .thumbnail(0.1f)
            .apply(
                RequestOptions()
                    .override(99.dp2px())
                    .transform(CenterCrop(), RoundedCorners(4.dp2px()))
            )
            .into(helper.getView<ImageView>(R.id.proto_order_pic))
    }

}
