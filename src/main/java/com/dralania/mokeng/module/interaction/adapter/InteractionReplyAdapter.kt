/*
 * Binds a post's replies, using one layout for top-level replies (item type 0) and another for
 * nested replies (types 1 and 2). Each row gets its author, time, content, like count, role badge,
 * star score, reply target, like animation and either a picture grid or a video snapshot. Tapping
 * a grid picture stores the index on the Reply and posts the whole Reply on the default EventBus.
 * Other taps go through the adapter's child-click listener.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.constant.ReplyLevel
import com.dralania.mokeng.app.constant.RoleType
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.frame
import com.dralania.mokeng.app.getCount
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.FloatRatingBar
import com.dralania.mokeng.widget.NineGridlayout

import org.simple.eventbus.EventBus

/**
 * ================================================
 * 帖子详情 回复评论
 * ================================================
 */
class InteractionReplyAdapter(data: MutableList<Reply>) : BaseMultiItemQuickAdapter<Reply, BaseViewHolder>(data) {

    /**
     * Types 1 and 2 share a layout and differ only in whether the "more replies" count can show.
     */
    init {
        addItemType(0, R.layout.interaction_item_reply)
        addItemType(1, R.layout.interaction_item_reply1)
        addItemType(2, R.layout.interaction_item_reply1)
    }

    override fun convert(helper: BaseViewHolder, item: Reply) {
        val vipIv = helper.getView<ImageView>(R.id.interaction_vip)
        val avatarImageView = helper.getView<ImageView>(R.id.reply_detail_item_avatar)
        //添加相框
        vipIv.frame(avatarImageView)

        // The like count uses setVisible, so a zero count keeps its space. The role badge and star
        // rating use setGone and collapse: the badge is shown for any role but Player, and the
        // stars only for a score above 0.
        helper.setText(R.id.reply_detail_item_name, item.userName)
                .setText(R.id.reply_detail_item_time, TimeUtils.format(item.createTimeStamp))
                .setText(R.id.reply_detail_item_content, item.content)
                .setVisible(R.id.reply_detail_item_praise_count, item.praiseNum > 0)
                .setText(R.id.reply_detail_item_praise_count, item.praiseNum.getCount())
                .setGone(R.id.reply_detail_item_role, item.userRole != RoleType.Player)
                //评论星级
                .setGone(R.id.reply_detail_item_star, item.orderScore > 0)

        // The separator is shown only when hotCommend is null or empty.
        helper.setGone(R.id.reply_detail_item_line, item.hotCommend.isNullOrEmpty())
                .getView<FloatRatingBar>(R.id.reply_detail_item_star).rate = item.orderScore

        //更多评论
        if (item.itemType == 1 || item.itemType == 2) {
            // For nested rows this overrides the rule just above: the separator shows only on the
            // last reply of a group.
            helper.setGone(R.id.reply_detail_item_line, item.isLastData)
            // The count shows only for a type 1 last reply with moreReplyCount above 0. The text
            // is set in every case, for example 3 becomes "3条更多回复".
            helper.setGone(R.id.reply_detail_item_more_count, item.itemType == 1 && item.isLastData && item.moreReplyCount > 0)
            helper.setText(R.id.reply_detail_item_more_count, "${item.moreReplyCount}条更多回复")
        }
        // Studio users get the studio icon and every other role the agent icon, though Player rows
        // hide the badge.
        GlideArms.with(mContext)
                .load(if (item.userRole == RoleType.Studio) R.mipmap.ic_studio else R.mipmap.ic_agent)
                .into(helper.getView<ImageView>(R.id.reply_detail_item_role))
        GlideArms.with(mContext)
                .load(item.avatarFrame)
                .into(helper.getView<ImageView>(R.id.interaction_vip))
        // Lottie progress 1 is the liked frame. A pending playback restarts from 0 after layout
        // and is cleared so it plays only once.
        val likeAnimationView = helper.getView<LottieAnimationView>(R.id.reply_detail_item_praise_animation_view)
        likeAnimationView.progress = item.isPraise.toFloat()

        if (item.isPlayAnimation) {
            likeAnimationView.progress = 0.0f
            likeAnimationView.post { likeAnimationView.playAnimation() }
            item.isPlayAnimation = false
        } else {
            likeAnimationView.progress = item.isPraise.toFloat()
        }
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(
                    RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(4.dp2px()))
                )
                .into(helper.getView<ImageView>(R.id.reply_detail_item_avatar))
        // The reply-to line is invisible except on Level_2 replies. Only those replies overwrite
        // the name text.
        helper.setVisible(R.id.reply_detail_item_reply, item.level == ReplyLevel.Level_2)
        if (item.level == ReplyLevel.Level_2) {
            helper.setText(R.id.reply_detail_item_reply_name, item.pName)
        }
        //视频
        helper.setGone(R.id.reply_detail_item_video, false)
        // The picture grid is hidden first so that a recycled row never keeps the previous reply's
        // media.
        helper.setGone(R.id.reply_detail_item_pic_recycler, false)
        if (TextUtils.isEmpty(item.videoUrl)) {
            if (!item.smallUrls.isNullOrEmpty()) {
                helper.setGone(R.id.reply_detail_item_pic_recycler, true)
                val recycler = helper.getView<NineGridlayout>(R.id.reply_detail_item_pic_recycler)

                // Nested replies use a 250dp grid and top-level replies a 299dp grid, with 4dp
                // gaps.
                recycler
                        .setTotalWidth(
                            if (item.itemType == 1 || item.itemType == 2) {
                                250.dp2px()
                            } else 299.dp2px()
                        )
                recycler.setGap(4.dp2px())
                recycler.setImagesData(item.smallUrls)

                // The listener captures this Reply. It writes the tapped index into the shared
                // item before posting it, so subscribers read the index from position.
                recycler.setMyOnClickListener(object : NineGridlayout.OnClickListener {
                    override fun onClick(position: Int) {
                        item.position = position
                        EventBus.getDefault().post(item)
                    }
                })

            }
        } else {
            // A video reply shows only its snapshot; the grid stays hidden.
            helper.setGone(R.id.reply_detail_item_video, true)
            GlideArms.with(mContext)
                    .load(item.videoSnapshot)
                    .apply(
                        RequestOptions()
                                .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                    )
                    .into(helper.getView<ImageView>(R.id.reply_detail_item_video_pic))
        }
        // These child views are routed to the adapter's child-click listener, including the
        // superior video and layout ids.
        helper.addOnClickListener(
            R.id.reply_detail_item_avatar
            , R.id.reply_detail_item_name
            , R.id.reply_detail_item_praise_layout
            , R.id.reply_detail_item_video
            , R.id.reply_detail_item_superior_video
            , R.id.reply_detail_item_superior_layout
        )
    }
}
