/*
 * Binds a bounty card tile: skuName into the number field, skuProperties as the name, a king badge
 * when isKing is 1, and a rounded cover.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.dp2px

class BountyCardAdapter(data: MutableList<LuckType>) : BaseQuickAdapter<LuckType, BaseViewHolder>(R.layout.bounty_item_card, data)  {

    override fun convert(holder: BaseViewHolder, item: LuckType) {
        holder.setText(R.id.card_item_no, item.skuName)
                .setText(R.id.card_item_name, item.skuProperties)
                .setGone(R.id.card_item_king, item.isKing == 1)
        GlideArms.with(mContext)
                .load(item.skuPicture)
                .apply(RequestOptions().override(dp2px(76), dp2px(104)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(holder.getView(R.id.card_item_image))

    }
}
