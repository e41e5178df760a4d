/*
 * Binds one BlindBoxCongratulation per row of a result list and styles each row by its childType.
 * The constructor's type switches some tiers between two palettes and badge sets, and limits which
 * rows get a shadow. Each convert call sets the shadow colour, the name text and colour, the king
 * marker, a rounded cover and a tier badge, so recycled rows keep nothing from earlier items.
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
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.widget.ShadowContainer

/**
 * Only type 1 selects the alternate colours and badges. Any other value styles rows like 0, but a
 * value other than 0 or 1 never draws a shadow.
 */
class BountyResultAdapter(data: MutableList<BlindBoxCongratulation>, private val type: Int = 0) : BaseQuickAdapter<BlindBoxCongratulation, BaseViewHolder>(R.layout.bounty_item_result, data) {

    override fun convert(helper: BaseViewHolder, item: BlindBoxCongratulation) {
        helper.getView<ShadowContainer>(R.id.moli_result_item_shadow).apply {
            setShadowColor(mContext.resources.getColor(when (item.childType) {
                in 1..9 -> R.color.moli_color_gold
                10 -> R.color.app_color_orange
                11 -> if (type == 1) R.color.moli_color_purple1 else R.color.app_color_orange
                in 12..14 -> if (type == 1) R.color.app_color_blue else R.color.moli_color_purple1
                else -> R.color.white
            }))
            // Under type 0, a childType up to 14 gets a shadow; under type 1, only up to 11. So
            // childType 12 with type 1 gets a blue colour but isDrawShadow false.
            isDrawShadow = (type == 0 && item.childType <= 14) || (type == 1 && item.childType <= 11)
        }
        // The name colour repeats the shadow mapping. For example, childType 11 is purple when
        // type is 1 and orange otherwise. The king marker is visible only when isKing is 1.
        helper.setText(R.id.moli_result_item_name, item.skuProperties)
            .setTextColor(R.id.moli_result_item_name, mContext.resources.getColor(when (item.childType) {
                in 1..9 -> R.color.moli_color_gold
                10 -> R.color.app_color_orange
                11 -> if (type == 1) R.color.moli_color_purple1 else R.color.app_color_orange
                in 12..14 -> if (type == 1) R.color.app_color_blue else R.color.moli_color_purple1
                else -> R.color.white
            }))
            .setGone(R.id.moli_result_item_king, item.isKing == 1)
        // The cover is cropped to fill 84dp and given 8dp rounded corners.
        GlideArms.with(mContext).load(item.coverPic).apply(RequestOptions().override(dp2px(84)).transform(CenterCrop(), RoundedCorners(dp2px(8)))).into(helper.getView<ImageView>(R.id.moli_result_item_image))
        // Badges are matched by exact childType, unlike the colour ranges. Values 6 to 9 are gold
        // but fall to the else badge, as do 0 and anything above 21.
        GlideArms.with(mContext).load(when (item.childType) {
            1 -> R.mipmap.yfs_first
            2 -> R.mipmap.yfs_last
            3 -> R.mipmap.yfs_zuizhong
            4 -> R.mipmap.word_sp
            5 -> R.mipmap.word_s
            10 -> R.mipmap.word_a
            11 -> if (type == 1) R.mipmap.word_b else R.mipmap.yfs_b
            12 -> if (type == 1) R.mipmap.word_c else R.mipmap.yfs_c
            13 -> R.mipmap.yfs_d
            14 -> R.mipmap.yfs_e
            15 -> R.mipmap.yfs_f
            16 -> R.mipmap.yfs_g
            17 -> R.mipmap.yfs_h
            18 -> R.mipmap.yfs_i
            19 -> R.mipmap.yfs_j
            20 -> R.mipmap.yfs_k
            21 -> R.mipmap.yfs_l
            else -> R.mipmap.yfs_m
        }).into(helper.getView<ImageView>(R.id.moli_result_item_type))
    }
}
