/*
 * Shows each card's picture as one large 280×382dp image with 16dp rounded corners, binding no
 * text and no clicks.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.LuckType

class CardDetailAdapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.card_detail_item, data) {

    override fun convert(helper: BaseViewHolder, item: LuckType) {
        // The fixed override makes Glide decode at this size instead of the view's measured size.
        GlideArms.with(mContext).load(item.skuPicture)
                .apply(RequestOptions().override(dp2px(280), dp2px(382)).transform(CenterCrop(), RoundedCorners(dp2px(16))))
                .into(helper.getView(R.id.card_detail_item_image))

    }

}
