/*
 * Binds alliance members to game_alliance_item rows with the avatar, name, level, weekly
 * contribution, a leader badge, a rank number coloured by position and an optional selection
 * check. The showScore and showCheckBox flags are mutable and are read on each bind, so a change
 * shows only after the list is refreshed. The check and the avatar report taps through the
 * adapter's child-click listener.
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
class GameAllianceMemberAdapter(data: List<AllianceMember>, var showCheckBox: Boolean = false, var showScore: Boolean = true) :
        BaseQuickAdapter<AllianceMember, BaseViewHolder>(R.layout.game_alliance_item, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceMember) {
        // The avatar is requested at the size dp2px gives for 56, cropped from the centre, then
        // given corners rounded by the dp2px value of 12.
        GlideArms.with(mContext).load(item.userAvatar).apply(RequestOptions().override(56.dp2px())
            .transform(CenterCrop(), RoundedCorners(12.dp2px()))).into(helper.getView<ImageView>(R.id.game_alliance_member_item_avatar))
        // In this library setGone(id, true) makes a view VISIBLE and false makes it GONE. So
        // showScore controls the contribution line, showCheckBox controls the check and role == 1
        // shows the leader badge. The rank is adapterPosition + 1, which counts any header view
        // the adapter holds. The check's selected state is set last, from item.selected, so a
        // recycled row never keeps its previous state.
        helper.setText(R.id.game_alliance_member_item_name, item.userName)
            .setText(
                R.id.game_alliance_member_item_count,
                mContext.getString(R.string.contribution_of_this_week, item.nowScore)
            )
            .setGone(R.id.game_alliance_member_item_count, showScore)
            .setText(R.id.game_alliance_member_item_level, "Lv." + item.userLevel)
            .setGone(R.id.game_alliance_member_item_selected, showCheckBox)
            .setGone(R.id.game_alliance_member_item_leader, item.role == 1)
            .setText(R.id.game_alliance_member_item_ranking, "${helper.adapterPosition + 1}")
            .setTextColor(
                R.id.game_alliance_member_item_ranking,
                mContext.resources.getColor(
                    when (helper.adapterPosition + 1) {
                        // Ranks 1 to 3 get their own colours and every other rank uses
                        // custom_black; for example, adapterPosition 1 gives rank 2, which is
                        // shown in custom_yellow.
                        1 -> R.color.app_color_orange
                        2 -> R.color.custom_yellow
                        3 -> R.color.app_color_golden
                        else -> R.color.custom_black
                    }
                )
            )
            .addOnClickListener(R.id.game_alliance_member_item_selected)
            .addOnClickListener(R.id.game_alliance_member_item_avatar)
            .getView<ImageView>(R.id.game_alliance_member_item_selected).isSelected = item.selected
    }
}
