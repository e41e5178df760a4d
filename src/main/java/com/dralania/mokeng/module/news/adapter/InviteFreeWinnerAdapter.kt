/*
 * Binds each InviteLuckCount to one invite_free_winner_item row by setting the user name text and
 * loading the user avatar into an ImageView with Glide.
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
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.InviteLuckCount

/**
 * @Description : 邀请好友免单
 */
class InviteFreeWinnerAdapter(data: List<InviteLuckCount>) : BaseQuickAdapter<InviteLuckCount, BaseViewHolder>(R.layout.invite_free_winner_item, data) {
    override fun convert(helper: BaseViewHolder, item: InviteLuckCount) {
        helper.setText(com.ixvavik.oqsl.R.id.activity_name_1, item.userName)
        // The image is sized with override before the transforms run, and transform applies
        // CenterCrop first, so RoundedCorners rounds the corners of the already-cropped square.
        GlideArms.with(mContext).load(item.userAvatar).apply(RequestOptions().override(34.dp2px())
                .transform(CenterCrop(), RoundedCorners(6.dp2px()))).into(helper.getView<ImageView>(com.ixvavik.oqsl.R.id.activity_avatar_1))
    }
}
