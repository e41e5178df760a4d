/*
 * Binds each CrystalRecord to a game_alliance_item_crystal row with the user's name, the diamond
 * amount with a plus prefix and a rounded avatar. Taps on the name and on the avatar are passed to
 * the adapter's child-click listener, so the screen that owns this adapter handles them.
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
import com.dralania.mokeng.app.data.entity.newversion.AllianceCrystalRecord
import com.dralania.mokeng.app.dp2px

/**
 * 联盟晶钻列表
 */
class GameAllianceCrystalAdapter(data: List<AllianceCrystalRecord.CrystalRecord>) :
        BaseQuickAdapter<AllianceCrystalRecord.CrystalRecord, BaseViewHolder>(R.layout.game_alliance_item_crystal, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceCrystalRecord.CrystalRecord) {
        // Both the name and the avatar are registered for child clicks, so one
        // OnItemChildClickListener receives either view id and can tell them apart. A diamond
        // value of 200 shows as "+200".
        helper.setText(R.id.game_alliance_item_name, item.userName)
                .setText(R.id.game_alliance_item_level, "+${item.diamond}")
                .addOnClickListener(R.id.game_alliance_item_name)
                .addOnClickListener(R.id.game_alliance_item_avatar)
        // The avatar is requested at the size dp2px gives for 40, cropped from the centre and then
        // given corners rounded by the dp2px value of 12.
        GlideArms.with(mContext).load(item.userAvatar).apply(
                RequestOptions().override(40.dp2px()).transform(CenterCrop(), RoundedCorners(12.dp2px()))
            )
            .into(helper.getView<ImageView>(R.id.game_alliance_item_avatar))
    }
}
