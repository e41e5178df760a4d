/*
 * Binds invite history rows with the item name, a remark made of a fixed prefix and the user name,
 * a formatted timestamp and a rounded avatar loaded through Glide.
 */
package com.dralania.mokeng.module.news.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.InviteHistory
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.TimeUtils

class InviteFreeHistoryAdapter(data: List<InviteHistory>) :
    BaseQuickAdapter<InviteHistory, BaseViewHolder>(R.layout.invite_free_item_history, data) {

    override fun convert(helper: BaseViewHolder, item: InviteHistory) {
        helper.setText(R.id.invite_item_history_name, item.pName)
        helper.setText(R.id.invite_item_history_remark, "已被" + item.userName)
        // TimeUtils.format1 turns the raw timestamp into display text.
        helper.setText(R.id.invite_item_history_time, TimeUtils.format1(item.createTimeStamp))
        // The avatar is sized to 28dp on both sides, center-cropped, then given 8dp rounded
        // corners. Because the crop comes first, the rounding applies to the cropped square.
        GlideArms.with(mContext).load(item.userAvatar).apply(
            RequestOptions().override(dp2px(28)).transform(
                CenterCrop(),
                RoundedCorners(dp2px(8))
            )
        ).into(helper.getView<ImageView>(R.id.invite_item_history_image))
    }
}
