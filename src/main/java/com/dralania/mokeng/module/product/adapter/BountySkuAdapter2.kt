/*
 * Binds one LuckType per row of a second bounty SKU layout, showing the name, price and available
 * stock and loading the rounded picture. Unlike BountySkuAdapter1, it sets no badges, colours or
 * border.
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

class BountySkuAdapter2(data: MutableList<LuckType>)
    : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_sku2, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // Stock is shown as the raw toString of availableStock, with no unit or formatting.
        helper.setText(R.id.bounty_sku_item_name, item.skuProperties)
                .setText(R.id.bounty_sku_item_price, item.marketPrice?.removeZero())
                .setText(R.id.bounty_sku_item_text1, item.availableStock.toString())

        // This is the same request as BountySkuAdapter1: size 70.dp2px(), center crop, then
        // corners rounded by 4.dp2px().
        GlideArms.with(mContext)
                .load(item.skuPicture)
                .apply(RequestOptions()
                        .override(70.dp2px())
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.bounty_sku_item_avatar))

    }
}
