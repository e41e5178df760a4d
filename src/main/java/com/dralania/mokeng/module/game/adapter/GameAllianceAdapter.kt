/*
 * Binds each alliance in the list to a game_join_item row, showing its name, its member count, a
 * detail label on the apply button and its avatar, loaded through Glide.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo

/**
 * 联盟列表
 */
class GameAllianceAdapter(data: List<AllianceInfo>) :
        BaseQuickAdapter<AllianceInfo, BaseViewHolder>(R.layout.game_join_item, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceInfo) {
        // The member count is passed into the member_count1 format resource, so that string
        // decides where the number appears and how it is worded; the apply button is relabelled
        // with the detail text on every bind.
        helper.setText(R.id.game_join_item_name, item.name)
            .setText(R.id.game_join_item_count, mContext.getString(R.string.member_count1, item.personNum))
            .setText(R.id.game_alliance_apply, mContext.getString(R.string.detail))
        GlideArms.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.game_join_item_avatar))
    }
}
