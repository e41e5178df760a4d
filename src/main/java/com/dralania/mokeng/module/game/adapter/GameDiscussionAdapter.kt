/*
 * Binds one alliance discussion post for each AllianceDiscussion. It shows content, author,
 * formatted time, an optional picture, a notification mark and a background chosen by ownership
 * and state. setUserId stores the viewer's id that convert compares with each post's userId, so it
 * should be called before rows bind. Name, avatar and picture taps reach the host's child-click
 * listener. Both images load on every bind.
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
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.AllianceDiscussion
import com.dralania.mokeng.app.utils.TimeUtils
import com.ixvavik.oqsl.R as OqslR

class GameDiscussionAdapter(data: List<AllianceDiscussion>) : BaseQuickAdapter<AllianceDiscussion, BaseViewHolder>(R.layout.game_alliance_item_discussion, data) {
    /**
     * Stays null until setUserId; while null, a post counts as the viewer's only if its own userId
     * is also null.
     */
    private var userId:String ?= null
    override fun convert(helper: BaseViewHolder, item: AllianceDiscussion) {
        // A null createTimestamp throws. The picture view shows only for a non-empty imgUrl, and
        // the notification mark only when state is 1. The background checks ownership first, then
        // state 1, then the default. So a post by the viewer with state 1 still gets the filled
        // background, not the stroked one.
        helper.setText(R.id.game_alliance_discussion_content, item?.content)
                .setText(R.id.game_alliance_discussion_name, item?.userName)
                .setText(R.id.game_alliance_discussion_time, TimeUtils.format1(item?.createTimestamp!!))
                .setGone(R.id.game_alliance_discussion_picture, !item.imgUrl.isNullOrEmpty())
                .setGone(R.id.game_alliance_discussion_notification,item.state==1)
                .setBackgroundRes(OqslR.id.root,if(item.userId==userId)R.drawable.shape_c_ffb700_16_1 else if(item.state==1)R.drawable.shape_stroke_ffb700_16_1 else R.drawable.shape_c_eeeeee_16_1)
                .addOnClickListener(R.id.game_alliance_discussion_name,
                        R.id.game_alliance_discussion_avatar,
                        R.id.game_alliance_discussion_picture)
        // This load runs even when imgUrl is empty and the picture view is hidden.
        GlideArms.with(mContext).load(item?.imgUrl)
                .apply(RequestOptions().override(dp2px(100)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.game_alliance_discussion_picture))
        GlideArms.with(mContext).load(item?.userAvatar)
                .apply(RequestOptions().override(dp2px(22)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.game_alliance_discussion_avatar))
    }

    /**
     * Only stores the id; rows already bound keep their background until they are bound again.
     */
    fun setUserId(id:String){
        this.userId=id
    }
}
