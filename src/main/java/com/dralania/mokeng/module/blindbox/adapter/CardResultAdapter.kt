/*
 * Binds draw results to tiles with cover, properties and remark. childType picks one colour that
 * tints the name, the remark and the shadow. The shadow is drawn only for the coloured types, the
 * star shows for types 4, 5 and 10, and the king badge shows when isKing is 1.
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
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.widget.ShadowContainer

class CardResultAdapter(data: MutableList<BlindBoxCongratulation>) : BaseQuickAdapter<BlindBoxCongratulation, BaseViewHolder>(R.layout.bounty_item_card_result, data) {

    override fun convert(helper: BaseViewHolder, item: BlindBoxCongratulation) {

        // The cover loads at an 84dp square with 8dp corners.
        GlideArms.with(mContext).load(item.coverPic).apply(RequestOptions().override(dp2px(84)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(helper.getView(R.id.moli_result_item_image))

        helper.setText(R.id.moli_result_item_name, item.skuProperties).setText(R.id.moli_result_item_type, item.remark)

        // Types 4 and 5 map to gold, 10 to purple, 11 to blue, and any other type to white.
        val color = when (item.childType) {
            4, 5 -> R.color.moli_color_gold
            10 -> R.color.moli_color_purple
            11 -> R.color.moli_color_blue
            else -> R.color.white
        }

        helper.setGone(R.id.moli_result_item_king, item.isKing == 1)
                .setTextColor(R.id.moli_result_item_name, mContext.resources.getColor(color))
                .setTextColor(R.id.moli_result_item_type, mContext.resources.getColor(color))

        val shadowView = helper.getView<ShadowContainer>(R.id.moli_result_item_shadow)
        // The colour is set even for white types, but those never draw a shadow because of the
        // check below.
        shadowView.setShadowColor(mContext.resources.getColor(color))
        // This list repeats the non-white branches of the when, so adding a coloured type means
        // updating it here as well.
        shadowView.setDrawShadow(item.childType == 4 || item.childType == 5 || item.childType == 10 || item.childType == 11)

        // Type 11 gets a blue shadow but no star; only types 4, 5 and 10 show the star.
        helper.setGone(R.id.moli_result_item_star, item.childType == 4 || item.childType == 5 || item.childType == 10)

    }

}
