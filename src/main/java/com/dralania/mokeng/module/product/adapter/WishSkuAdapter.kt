/*
 * Binds one SKU option per grid cell: a rounded picture, a property text, and two flags that add
 * or remove the king badge and the selected marker.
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

class WishSkuAdapter(data: List<LuckType>) :
    BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.wish_item_sku, data) {
    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // The image is decoded at 176dp, center-cropped and given 8dp rounded corners.
        GlideArms.with(mContext).load(item.skuPicture)
            .apply(
                RequestOptions()
                    .override(dp2px(176))
                    .transform(CenterCrop(), RoundedCorners(dp2px(8)))
            )
            .into(helper.getView<ImageView>(R.id.wish_item_image))
        // setGone(id, true) shows the view and false removes it from layout. The badge appears
        // only when isKing is exactly 1, and any other value hides it.
        helper.setGone(R.id.wish_item_king, item.isKing == 1)
            .setText(R.id.wish_item_text, item.skuProperties)
            .setGone(R.id.wish_item_selected, item.selected)
    }
}
