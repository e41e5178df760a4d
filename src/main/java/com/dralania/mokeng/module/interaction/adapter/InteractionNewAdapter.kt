/*
 * Binds each forum home-page post to its card. It sets the author name, like count, category tag,
 * title and avatar. It then sizes a half-screen-wide media box from the cover or video dimensions
 * and loads the first picture or the video snapshot into it. The like icon is a Lottie view: a
 * per-item flag asks for one playback, and the flag is cleared after it starts. Every branch
 * resets the views that an earlier branch may have changed, so recycled rows do not keep stale
 * sizes, backgrounds or visibility.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.BlurTransformation
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.getCount
import com.dralania.mokeng.app.utils.InteractionUtils
import kotlin.math.max
import kotlin.math.min

/**
 * ================================================
 * 论坛首页
 * ================================================
 */
class InteractionNewAdapter(data: MutableList<InteractionInfo>) :
    BaseQuickAdapter<InteractionInfo, BaseViewHolder>(R.layout.interaction_new_item, data) {

    /**
     * Computed once, on first bind: half the screen width minus 19.dp2px(). For example, a 1080 px
     * screen where 19.dp2px() gives 57 yields 540 - 57 = 483 px. All later layout sizes derive
     * from this value.
     */
    private val mPhotoWidth: Int by lazy {
        val screenWidth = ArmsUtils.getScreenWidth(mContext)
        val padding = 19.dp2px()
        (screenWidth) / 2 - padding
    }

    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        // The user name is HTML-escaped and then parsed back, so any markup in it shows as literal
        // text. A null name becomes empty.
        helper.setText(R.id.interaction_item_user_name, Html.fromHtml(TextUtils.htmlEncode(item.userName ?: "")))
        helper.setText(R.id.interaction_item_count, item.praiseNum.getCount())
        // setGone(id, true) makes a view visible and false hides it, so the video marker appears
        // only when videoUrl is non-empty.
        helper.setGone(R.id.interaction_item_image_type, !TextUtils.isEmpty(item.videoUrl))
        helper.setGone(R.id.interaction_item_article, !item.typeName.isNullOrEmpty())
        helper.setText(R.id.interaction_item_article, item.typeName)
        // Types 2 and 5 get one tag background and every other type gets the second.
        helper.setBackgroundRes(
            R.id.interaction_item_article,
            if (item.type == 2 || item.type == 5) R.drawable.shape_c_ffb700_2 else R.drawable.shape_c_333333_2
        )
        // Type 1 always shows the title, even when it is empty. Other types fall back to text
        // built by InteractionUtils.content from content and topics when the title is empty.
        helper.setText(
            R.id.interaction_item_name,
            if (item.type == 1) {
                item.title
            } else {
                if (TextUtils.isEmpty(item.title)) InteractionUtils.content(
                    item.content ?: "", item.topicId, item.topicList, false
                ) else item.title
            }
        )

        // The view is forced visible on every bind because the picture branch may hide it for an
        // empty URL list, and this view may have been recycled.
        helper.setGone(R.id.interaction_item_avatar, true)
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .apply(
                RequestOptions().override(16.dp2px())
                    .transform(CenterCrop(), RoundedCorners(4.dp2px()))
            )
            .into(helper.getView<ImageView>(R.id.interaction_item_user_avatar))


        // Progress 1 shows the liked frame and 0 the unliked one. When a playback is requested,
        // the view restarts at 0 and plays after the current layout pass. The flag is then
        // cleared, so later rebinds of this item show the static state instead of replaying.
        val likeAnimationView = helper.getView<LottieAnimationView>(R.id.interaction_item_like)
        likeAnimationView.progress = item.isPraise.toFloat()
        if (item.isPlayAnimation) {
            likeAnimationView.progress = 0.0f
            likeAnimationView.post { likeAnimationView.playAnimation() }
            item.isPlayAnimation = false
        } else {
            likeAnimationView.progress = item.isPraise.toFloat()
        }

        val avatarImageView = helper.getView<ImageView>(R.id.interaction_item_avatar)
        val layoutView = helper.getView<View>(R.id.interaction_item_avatar_layout)
        if (TextUtils.isEmpty(item.videoUrl)) {
            //多图
            if (!item.smallUrls.isNullOrEmpty() && item.coverHeight > 0 && item.coverWidth > 0 && mPhotoWidth > 0) {
                val targetHeight = mPhotoWidth * item.coverHeight / item.coverWidth
                val layoutParams = layoutView.layoutParams
                layoutParams.width = mPhotoWidth
                layoutParams.height =
                    max(min(targetHeight, 270.dp2px()), 95.dp2px())
                layoutView.layoutParams = layoutParams
            } else {
                val layoutParams = layoutView.layoutParams
                layoutParams.width = mPhotoWidth
                layoutParams.height = mPhotoWidth
                layoutView.layoutParams = layoutParams
            }
            // The image view is given exactly the container's final width and height.
            avatarImageView.layoutParams = LinearLayout.LayoutParams(
                layoutView.layoutParams.width, layoutView.layoutParams.height
            )

            // Only the first small URL is loaded. The placeholder covers the gap while a 10%
            // thumbnail and then the full image arrive.
            if (item.smallUrls != null) {
                if (item.smallUrls!!.isNotEmpty()) {
                    GlideArms.with(mContext)
                        .load(item.smallUrls!![0])
                        .placeholder(R.drawable.shape_c_eeeeee_8)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .apply(
                            RequestOptions()
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(8.dp2px())
                                )
                        )
                        .into(avatarImageView)
                } else {
                    helper.setGone(R.id.interaction_item_avatar, false)
                }
            }
            // This cancels any blurred-background request the video branch attached to this
            // container in an earlier bind, and removes the background it set.
            GlideArms.with(mContext).clear(layoutView)
            layoutView.background = null
        } else {
            // Video boxes are never shorter than a square: the height is clamped between
            // mPhotoWidth and 270dp. For example, a 1920x1080 video gives 483*1080/1920 = 271,
            // which is raised to 483.
            if (item.videoHeight > 0 && item.videoWidth > 0 && mPhotoWidth > 0) {
                val targetHeight = mPhotoWidth * item.videoHeight / item.videoWidth
                val layoutParams = layoutView.layoutParams
                layoutParams.width = mPhotoWidth
                layoutParams.height =
                    max(min(targetHeight, 270.dp2px()), mPhotoWidth)
                layoutView.layoutParams = layoutParams
            } else {
                val layoutParams = layoutView.layoutParams
                layoutParams.width = mPhotoWidth
                layoutParams.height = mPhotoWidth
                layoutView.layoutParams = layoutParams
            }
            avatarImageView.layoutParams = LinearLayout.LayoutParams(
                layoutView.layoutParams.width, layoutView.layoutParams.height
            )
            // Landscape videos get a blurred copy of the snapshot as the container background. The
            // snapshot itself is fitted on top, so the whole frame stays visible. Other videos are
            // center-cropped instead.
            if (item.videoHeight > 0 && item.videoWidth > 0 && mPhotoWidth > 0 && item.videoWidth > item.videoHeight) {
                // The target is tied to layoutView, so the clear(layoutView) calls in both other
                // branches can cancel this request. The bitmap is decoded at the container's size.
                GlideArms.with(mContext)
                    .asBitmap()
                    .load(item.videoSnapshot)
                    .apply(
                        RequestOptions().transform(
                            BlurTransformation(25),
                            RoundedCorners(8.dp2px())
                        ).override(layoutView.layoutParams.width, layoutView.layoutParams.height)
                    )
                    .into(object : ViewTarget<View, Bitmap>(layoutView) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            layoutView.background = BitmapDrawable(resource)
                        }
                    })
                GlideArms.with(mContext)
                    .load(item.videoSnapshot)
                    .placeholder(R.drawable.shape_c_eeeeee_8)
                    .thumbnail(0.1f)
                    .fitCenter()
                    .into(avatarImageView)
            } else {
                // This drops any blurred background left from a landscape video bound earlier to
                // this row.
                GlideArms.with(mContext).clear(layoutView)
                layoutView.background = null
                GlideArms.with(mContext)
                    .load(item.videoSnapshot)
                    .placeholder(R.drawable.shape_c_eeeeee_8)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8.dp2px())))
                    .into(avatarImageView)
            }
        }
        // Taps on the category tag and the like icon go to the adapter's child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.interaction_item_article)
        helper.addOnClickListener(R.id.interaction_item_like)
    }
}
