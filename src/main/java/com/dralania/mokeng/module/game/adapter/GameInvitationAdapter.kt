/*
 * Binds one alliance row in the invitation list for each AllianceInfo, showing the name and
 * avatar. The member count is always hidden. Taps on the apply button and the avatar reach the
 * host's child-click listener.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

class GameInvitationAdapter(data: List<AllianceInfo>) : BaseQuickAdapter<AllianceInfo, BaseViewHolder>(R.layout.game_alliance_invitation_item, data) {
    override fun convert(helper: BaseViewHolder, item: AllianceInfo) {
        // false hides the count view on every row, whatever the item holds.
        helper?.setText(R.id.game_join_item_name, item?.name)
                ?.setGone(R.id.game_join_item_count, false)

        helper?.addOnClickListener(R.id.game_alliance_apply,
                R.id.game_join_item_avatar)

        GlideArms.with(mContext).load(item?.avatar).into(helper?.getView<ImageView>(R.id.game_join_item_avatar)!!)
    }
}
