/*
 * Binds one alliance row in the join list for each AllianceInfo. It shows the name, the member
 * count from a format resource and the avatar. isJoin sets the apply button's visibility and its
 * enabled state. Only the apply button reports child clicks.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

class GameJoinAdapter(data: List<AllianceInfo>) : BaseQuickAdapter<AllianceInfo, BaseViewHolder>(R.layout.game_join_item, data) {
    override fun convert(helper: BaseViewHolder, item: AllianceInfo) {
        // For isJoin, 1 hides the apply button and 0 shows it enabled. Any other value, such as 2,
        // shows it disabled.
        helper?.setText(R.id.game_join_item_name, item?.name)
                ?.setText(R.id.game_join_item_count, mContext.getString(R.string.member_count1, item?.personNum))
                ?.setGone(R.id.game_alliance_apply, item?.isJoin != 1)
                ?.setEnabled(R.id.game_alliance_apply, item?.isJoin == 0)
                ?.addOnClickListener(R.id.game_alliance_apply)

        GlideArms.with(mContext).load(item?.avatar).into(helper?.getView<ImageView>(R.id.game_join_item_avatar)!!)
    }
}
