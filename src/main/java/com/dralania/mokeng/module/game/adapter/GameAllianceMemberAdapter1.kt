/*
 * A compact member row that shows only the avatar and the rank number, with the same colour scheme
 * for the first three places as the full member list.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.dp2px

/**
 * 联盟成员
 */
class GameAllianceMemberAdapter1(data: List<AllianceMember>) :
        BaseQuickAdapter<AllianceMember, BaseViewHolder>(R.layout.game_alliance_item1, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceMember) {
        // The avatar is smaller here than in the full member list: it is requested at the dp2px
        // size of 48 and given corners rounded by the dp2px value of 8.
        GlideArms.with(mContext).load(item.userAvatar).apply(RequestOptions().override(48.dp2px())
            .transform(CenterCrop(), RoundedCorners(8.dp2px()))).into(helper.getView<ImageView>(R.id.game_alliance_member_item_avatar))
        // The rank comes from the row's adapter position, so it follows list order rather than any
        // field of the member; position 0 shows "1".
        helper.setText(R.id.game_alliance_member_item_ranking, "${helper.adapterPosition + 1}")
                .setTextColor(R.id.game_alliance_member_item_ranking,
                        mContext.resources.getColor(when (helper.adapterPosition + 1) {
                            // Ranks 1, 2 and 3 get the orange, yellow and golden colours, and
                            // every other rank is shown in custom_black.
                            1 -> R.color.app_color_orange
                            2 -> R.color.custom_yellow
                            3 -> R.color.app_color_golden
                            else -> R.color.custom_black
                        }))
    }
}
