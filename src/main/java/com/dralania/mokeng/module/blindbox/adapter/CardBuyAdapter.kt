/*
 * Lists the sell offers for a card, showing each seller's name, a ¥ price and avatar. The action
 * button reads "编辑" with an outlined background and black text when the listing's userId equals
 * the adapter's userId, and "出售" with a filled background and white text otherwise. Clicks on the
 * avatar and the button are forwarded by view id.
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
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.CardBuy

/**
 * userId may be null, and Kotlin == is null-safe, so a null userId matches only listings whose
 * userId is also null.
 */
class CardBuyAdapter(data: MutableList<CardBuy>, private val userId: String?) : BaseQuickAdapter<CardBuy, BaseViewHolder>(R.layout.card_detail_item_buy, data) {

    override fun convert(helper: BaseViewHolder, item: CardBuy) {
        helper.setText(R.id.card_detail_item_buy_name, item.userName).setText(R.id.card_detail_item_buy_price, "¥${item.price.removeZero()}")
                .setText(R.id.card_detail_item_buy_btn, if (userId == item.userId) "编辑" else "出售")
                .setBackgroundRes(R.id.card_detail_item_buy_btn, if (userId == item.userId) R.drawable.shape_stroke_000000_12 else R.drawable.shape_c_000000_12)
                .setTextColor(R.id.card_detail_item_buy_btn, mContext.resources.getColor(if (userId == item.userId) R.color.custom_black else R.color.white))
                .addOnClickListener(R.id.card_detail_item_buy_image, R.id.card_detail_item_buy_btn)
        // The avatar loads at a 36dp square with 4dp corners.
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .apply(RequestOptions().override(dp2px(36)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView(R.id.card_detail_item_buy_image))
    }

}
