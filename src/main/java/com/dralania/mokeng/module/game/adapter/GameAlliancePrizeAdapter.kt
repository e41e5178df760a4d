/*
 * Shows alliance rewards as an image with a line of text, using one of two layouts chosen per item
 * by the multi-item adapter from the item's type.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.MatchContent
import com.dralania.mokeng.app.dp2px

/**
 * 联盟奖励
 */
class GameAlliancePrizeAdapter(data: List<MatchContent>) :
    BaseMultiItemQuickAdapter<MatchContent, BaseViewHolder>(data) {

    /**
     * Type 0 maps to game_alliance_prize_item and type 1 maps to game_alliance_prize_item1; the
     * base adapter inflates whichever layout matches each item's type.
     */
    init {
        addItemType(0, R.layout.game_alliance_prize_item)
        addItemType(1, R.layout.game_alliance_prize_item1)
    }

    override fun convert(helper: BaseViewHolder, item: MatchContent) {
        // Type 1 rows show a large image, requested at the dp2px size of 180, cropped from the
        // centre and given corners rounded by the dp2px value of 32.
        if (helper.itemViewType == 1) {
            GlideArms.with(mContext).load(item.img).apply(
                RequestOptions().override(180.dp2px())
                    .transform(CenterCrop(), RoundedCorners(32.dp2px()))
            )
                .into(helper.getView<ImageView>(R.id.game_alliance_prize_item_image))
        } else {
            // Other rows load the image without any resizing or transformation, so the ImageView's
            // own attributes decide how it is displayed.
            GlideArms.with(mContext).load(item.img).into(helper.getView<ImageView>(R.id.game_alliance_prize_item_image))
        }
        helper.setText(R.id.game_alliance_prize_item_tips, item.content)
    }
}
