/*
 * Binds the member list of a past alliance record, showing each user's name, a contribution label,
 * a diamond value and a rounded avatar.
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
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordPrize
import com.dralania.mokeng.app.dp2px

/**
 * 联盟历史成员
 */
class GameAllianceRecordMemberAdapter(data: List<AllianceRecordPrize.RecordPrizeUser>) :
        BaseQuickAdapter<AllianceRecordPrize.RecordPrizeUser, BaseViewHolder>(R.layout.game_alliance_item_record_member, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceRecordPrize.RecordPrizeUser) {
        // The score is placed in a fixed prefix text, while the diamond value is set directly
        // without any formatting.
        helper.setText(R.id.game_alliance_member_item_name, item.userName)
            .setText(R.id.game_alliance_member_item_score, "本期贡献值：${item.score}")
            .setText(R.id.game_alliance_member_item_diamond, item.diamond)
        // The avatar is requested at the dp2px size of 56, cropped from the centre, then given
        // corners rounded by the dp2px value of 12.
        GlideArms.with(mContext).load(item.userAvatar).apply(
                RequestOptions().override(56.dp2px()).transform(CenterCrop(), RoundedCorners(12.dp2px()))
            )
            .into(helper.getView<ImageView>(R.id.game_alliance_member_item_avatar))
    }
}
