/*
 * Binds each InteractionInfo into a full-screen feed row: a looping video player with poster,
 * title, linkified content, author name and avatar, a horizontal product strip, follow, like,
 * comment and share counts, and a Lottie like animation. convert does the full bind, while
 * onBindViewHolder takes a shorter path when the adapter is notified with a payload and only
 * refreshes the like animation. Both paths read item.isPlayAnimation and clear it after starting
 * the animation, so the animation plays once per request. Clicks on avatar, follow, like, comment
 * and share are registered as child clicks for the adapter's listener to handle.
 */
package com.dralania.mokeng.module.tiktok

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.AdjustableTextView
import com.dralania.mokeng.app.utils.InteractionUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.dralania.video.JZDataSource

class TikTokRecyclerViewAdapter(data: MutableList<InteractionInfo>)
    : BaseQuickAdapter<InteractionInfo, BaseViewHolder>(R.layout.tiktok_item, data) {
    /**
     * Any non-empty payload list is treated as a like-state refresh, so the video, texts and
     * product strip are left untouched and playback is not reset.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The adapter position includes header rows, so the header count is subtracted to
            // reach the data index; if no item is found there, the code falls back to a full bind.
            val item = getItem(position - headerLayoutCount)
            if (item != null) {
                holder.getView<LottieAnimationView>(R.id.interaction_tiktok_item_like_anim).let {
                    // isPraise is divided by 1.0f to make a float progress, so 1 shows the
                    // finished liked frame and 0 shows the first frame.
                    it.progress = item.isPraise / 1.0f
                    if (item.isPlayAnimation) {
                        it.progress = 0.0f
                        // Posting delays playAnimation until the view has handled the progress
                        // reset to 0.
                        it.post { it.playAnimation() }
                        item.isPlayAnimation = false
                    } else {
                        it.progress = item.isPraise / 1.0f
                    }
                }
            } else
                super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        val videoPlayer = helper.getView<JzvdStdTikTok>(R.id.interaction_tiktok_item_videoplayer)
        val playUrl = ProxyCache.getInstance().proxy.getProxyUrl(item.videoUrl)
        // The player is set up again only when it has no source or its source lacks this proxy
        // URL, so rebinding the same item does not restart its video.
        if (videoPlayer.jzDataSource == null || !videoPlayer.jzDataSource.containsTheUrl(playUrl)) {
            videoPlayer.setUp(JZDataSource(playUrl, item.content).apply {
                looping = true
            }, 0, JZMediaExo::class.java)
        }

        //封面与标题
        Glide.with(mContext)
                .load(item.videoSnapshot)
                .into(videoPlayer.posterImageView)
        // setGone here passes a visibility flag, so the title shows only when it is non-empty.
        helper.setGone(R.id.interaction_tiktok_item_title, !(item.title.isNullOrEmpty()))
        helper.setText(R.id.interaction_tiktok_item_title, item.title ?: "")

        helper.getView<TextView>(R.id.interaction_tiktok_item_content).run tiktok_content@{
            // LinkMovementMethod lets clickable spans produced by InteractionUtils.content receive
            // taps, and a zero highlight color means a tapped span gets no colored highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = 0
            text = (InteractionUtils.content(item.content ?: "", item.topicId, item.topicList, false, true))
            // This runs after the text is assigned, so it works on the final content, with 3
            // passed as its argument.
            AdjustableTextView(this, 3).hiddenText()
        }

        helper.setText(R.id.interaction_tiktok_item_name, item.userName)
        GlideArms.with(mContext)
                .load(item.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.interaction_tiktok_item_avatar))

        //产品列表
        helper.getView<RecyclerView>(R.id.interaction_tiktok_item_product_recycler).run {
            val products = item.relationObjList
            if (null == products) {
                visibility = View.GONE
                // A null list hides the strip and skips the rest of this block.
                return@run
            }
            if (products.size > 0) {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                // Recycled rows keep their decorations, so spacing is added only once to avoid
                // growing gaps on each bind.
                if (itemDecorationCount == 0) {
                    val space = 16.dp2px()
                    addItemDecoration(HorizontalSpacingItemDecoration(space, true))
                }
                // A new product adapter is created and bound on every bind, replacing whatever
                // adapter the recycled strip held.
                TitTokProductAdapter(products).apply {
                    bindToRecyclerView(this@run)
                    setOnItemClickListener { adapter, view, position ->
                        adapter.getItem(position)?.let {
                            if (it is InteractionInfo.InteractionProduct) {
                                // Type 1 products go through PageUtils.productJumpCheck; every
                                // other type opens the routed page with the id under KEY_ID.
                                if (it.type == 1) {
                                    PageUtils.productJumpCheck(this@TikTokRecyclerViewAdapter.mContext, it.id)
                                } else {
                                    ARouter.getInstance().build("/PAGE/prssoduct").withString("KEY_ID", it.id).navigation()
                                }
                            }
                        }

                    }
                }
            } else {
                visibility = View.GONE
            }
        }

        // The follow button shows only when isFollow is 0.
        helper.setGone(R.id.interaction_tiktok_item_focus, item.isFollow == 0)
        // A count of 0 shows the label text instead, so 0 likes reads as the praise string while 5
        // reads as "5"; comment and share follow the same rule.
        helper.setText(R.id.interaction_tiktok_item_like, if (item.praiseNum == 0) mContext.getString(R.string.praise) else item.praiseNum.toString())
        helper.setText(R.id.interaction_tiktok_item_comment, if (item.commentNum == 0) mContext.getString(R.string.comment) else item.commentNum.toString())
        helper.setText(R.id.interaction_tiktok_item_share, if (item.shareNum == 0) mContext.getString(R.string.share) else item.shareNum.toString())

        helper.getView<LottieAnimationView>(R.id.interaction_tiktok_item_like_anim).run {
            progress = item.isPraise / 1.0f
            if (item.isPlayAnimation) {
                progress = 0.0f
                post { playAnimation() }
                item.isPlayAnimation = false
            } else {
                progress = item.isPraise / 1.0f
            }
        }

        helper.addOnClickListener(R.id.interaction_tiktok_item_avatar)
                .addOnClickListener(R.id.interaction_tiktok_item_focus)
                .addOnClickListener(R.id.interaction_tiktok_item_like_layout)
                .addOnClickListener(R.id.interaction_tiktok_item_comment)
                .addOnClickListener(R.id.interaction_tiktok_item_share)
    }
}
