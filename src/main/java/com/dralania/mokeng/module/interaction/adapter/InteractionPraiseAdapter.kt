/*
 * Fills each row of the praise list from a Reply: the name, an avatar with rounded corners and the
 * user's avatar frame drawn in a separate view. The frame view is paired with the avatar before
 * either image loads. Only taps on the avatar are forwarded to the adapter's child-click listener.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame

/**
 * ================================================
 * 点赞列表
 * ================================================
 */
class InteractionPraiseAdapter(data: List<Reply>) : BaseQuickAdapter<Reply, BaseViewHolder>(R.layout.interaction_item_praise, data) {

    override fun convert(helper: BaseViewHolder, item: Reply) {
        val vipIv = helper.getView<ImageView>(R.id.interaction_vip)
        val avatarImageView = helper.getView<ImageView>(R.id.reply_detail_item_avatar)
        //添加相框
        vipIv.frame(avatarImageView)
        helper.setText(R.id.reply_detail_item_name, item.userName)
        // The avatar frame image goes into the same view that was paired with the avatar above.
        GlideArms.with(mContext)
                .load(item.avatarFrame)
                .into(helper.getView<ImageView>(R.id.interaction_vip))
        // The placeholder and the error image are the same default avatar, so a missing or failed
        // URL still shows a default picture.
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(
                    RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(4.dp2px()))
                )
                .into(helper.getView<ImageView>(R.id.reply_detail_item_avatar)!!)
        // Only avatar taps reach the child-click listener; taps elsewhere count as a row click.
        helper.addOnClickListener(R.id.reply_detail_item_avatar)
    }
}
