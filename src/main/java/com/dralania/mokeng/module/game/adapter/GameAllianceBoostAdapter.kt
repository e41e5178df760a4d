/*
 * Binds each AlliancePerson to a game_alliance_boost_item row with the user's name, the score
 * prefixed by a plus sign and a rounded avatar.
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
import com.dralania.mokeng.app.data.entity.newversion.AlliancePerson
import com.dralania.mokeng.app.dp2px

/**
 * 联盟荣誉值
 */
class GameAllianceBoostAdapter(data: List<AlliancePerson>) :
        BaseQuickAdapter<AlliancePerson, BaseViewHolder>(R.layout.game_alliance_boost_item, data) {

    override fun convert(helper: BaseViewHolder, item: AlliancePerson) {
        // The score is prefixed as text, so a score of 30 shows as "+30".
        helper.setText(R.id.game_alliance_member_item_name, item.userName)
            .setText(R.id.game_alliance_member_item_level, "+${item.score}")
        // The avatar is requested at the size dp2px gives for 56, cropped from the centre to fill
        // that square, then given corners rounded by the dp2px value of 12. The crop comes first
        // so the corners land on the final square.
        GlideArms.with(mContext).load(item.userAvatar).apply(
                RequestOptions().centerCrop().override(56.dp2px()).transform(CenterCrop(), RoundedCorners(12.dp2px()))
            )
            .into(helper.getView<ImageView>(R.id.game_alliance_member_item_avatar))
    }
}
