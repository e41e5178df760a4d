/*
 * Binds one result card: name and remark texts, king and star badges, a colour chosen from
 * childType, and a cover image. That single colour styles both texts and the ShadowContainer, so
 * one childType lookup drives the whole card's tint.
 */
package com.dralania.mokeng.module.blindbox.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.ShadowContainer

class BlindResultAdapter(data: MutableList<BlindBoxCongratulation>) : BaseQuickAdapter<BlindBoxCongratulation, BaseViewHolder>(R.layout.bounty_item_result, data) {

    override fun convert(holder: BaseViewHolder, item: BlindBoxCongratulation) {
        holder.setText(R.id.moli_result_item_name1, item.skuProperties)
                .setText(R.id.moli_result_item_type1, item.remark)
                .setGone(R.id.moli_result_item_king1, item.isKing == 1)
                .setGone(R.id.moli_result_item_star1,item.childType ==4 || item.childType ==5)
        // Uses the same childType-to-colour mapping as BlindBoxDealAdapter: 4 and 5 gold, 10
        // purple, 11 blue, and anything else white.
        val color = mContext.resources.getColor(
                when (item.childType) {
                    4, 5 -> R.color.moli_color_gold
                    10 -> R.color.moli_color_purple
                    11 -> R.color.moli_color_blue
                    else -> R.color.white
                })
        holder.setTextColor(R.id.moli_result_item_name1,color)
                .setTextColor(R.id.moli_result_item_type1,color)
        val shadow = holder.getView<ShadowContainer>(R.id.moli_result_item_shadow1)
        // The shadow colour is always set, but drawing is turned on only for 4, 5, 10 and 11, so
        // white cards get no shadow. The flag is assigned on every bind because recycled holders
        // may still carry true from an earlier item.
        shadow.setShadowColor(color)
        shadow.isDrawShadow =  item.childType ==4 || item.childType ==5 || item.childType ==10 || item.childType ==11

        GlideArms.with(mContext)
                .load(item.coverPic)
                .apply(RequestOptions().override(dp2px(200)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(holder.getView(R.id.moli_result_item_image1))
    }
}
