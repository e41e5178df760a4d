/*
 * Binds one row of the alliance join-request list for each AlliancePerson. convert sets the name
 * and enables or disables the apply button, then loads the avatar with a crop followed by a
 * bordered, rounded transform. Taps on the apply button and on the avatar reach the host's
 * child-click listener, which tells them apart by view id.
 */
package com.dralania.mokeng.module.game.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.AlliancePerson
import com.dralania.mokeng.app.utils.BorderRoundTransformation

class GameApplyAdapter(data: List<AlliancePerson>) : BaseQuickAdapter<AlliancePerson, BaseViewHolder>(R.layout.game_alliance_apply_item, data) {
    override fun convert(helper: BaseViewHolder, item: AlliancePerson) {
        helper?.setText(R.id.game_join_item_name, item?.userName)
                ?.setEnabled(R.id.game_alliance_apply, !item?.doAction!!)
                ?.addOnClickListener(R.id.game_alliance_apply, R.id.game_join_item_avatar)

        // A new transformation is built on every bind. It runs after CenterCrop, so the image is
        // first cropped at the dp2px(56) override and then bordered.
        val round = BorderRoundTransformation(mContext, dp2px(12), 0, dp2px(3), Color.parseColor("#1C1C1E"), BorderRoundTransformation.CORNER_ALL)
        GlideArms.with(mContext).load(item?.userAvatar)
                .apply(RequestOptions()
                        .override(dp2px(56))
                        .transform(CenterCrop(), round))
                .into(helper?.getView<ImageView>(R.id.game_join_item_avatar)!!)
    }
}
