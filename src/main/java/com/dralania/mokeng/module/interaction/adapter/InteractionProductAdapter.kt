/*
 * Binds each product card from InteractionInfo.InteractionProduct. It shows the name, the price
 * after a ¥ sign, a like line built from a string resource with the collection count, and a
 * center-cropped cover with rounded corners. No click listeners are registered here.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px

class InteractionProductAdapter(data: List<InteractionInfo.InteractionProduct>) : BaseQuickAdapter<InteractionInfo.InteractionProduct, BaseViewHolder>(R.layout.interaction_item_product, data) {
    override fun convert(helper: BaseViewHolder, item: InteractionInfo.InteractionProduct) {
        helper.setText(R.id.interaction_product_name, item.name)
        // The price is joined to the ¥ sign as plain text, so its format is whatever price already
        // holds.
        helper.setText(R.id.interaction_product_price, "¥" + item.price)
        // collNum is substituted into the like_people_point format string.
        helper.setText(R.id.interaction_product_like, mContext.getString(R.string.like_people_point, item.collNum))
        // The square placeholder shows while loading, and a separate error image shows when the
        // cover fails to load.
        GlideArms.with(mContext)
                .load(item.coverPic)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(
                    RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(4.dp2px()))
                )
                .into(helper.getView<ImageView>(R.id.interaction_product_avatar))
    }
}
