/*
 * Binds each InteractionInfo into a post card with the user's name and avatar, the post text, and
 * one cover image. The cover width is half the screen, computed once and reused for every row.
 * Video posts size and load the cover from videoSnapshot, and other posts use the first small
 * image URL, sized by the cover dimensions.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.widget.TagTextView
import kotlin.math.min

/**
 * 帖子列表适配器
 */
class InteractionAdapter3(data: List<InteractionInfo>) : BaseQuickAdapter<InteractionInfo, BaseViewHolder>(R.layout.interaction_item3, data) {
    //图片宽度
    private val mPhotoWidth by lazy {
        // Half the screen width minus 19.dp2px(). For example, a 1080px-wide screen where that
        // offset is 57px gives 540 - 57 = 483.
        val screenWidth = ArmsUtils.getScreenWidth(mContext)
        screenWidth / 2 - 19.dp2px()
    }

    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        // htmlEncode escapes the name before fromHtml, so any markup in a user name appears as
        // literal text. The image view is made visible here because the branch below may have
        // hidden it on a recycled holder.
        helper.setText(R.id.interaction_item_user_name, Html.fromHtml(TextUtils.htmlEncode(item.userName ?: "")))
            .setGone(R.id.interaction_item_count, false)
            .setGone(R.id.interaction_item_avatar, true)
            .setImageResource(
                R.id.interaction_item_image_type,
                if (TextUtils.isEmpty(item.videoUrl)) R.mipmap.discover_ic_more_image else R.mipmap.discover_ic_video
            )
            .setGone(R.id.interaction_item_image_type, if (TextUtils.isEmpty(item.videoUrl)) item.smallUrls?.let { it.size > 1 } ?: false else true)
            .setGone(com.ixvavik.oqsl.R.id.interaction_item_article, item.type == 1)
            .setText(com.ixvavik.oqsl.R.id.interaction_item_article, item.typeName)
        helper.getView<TagTextView>(R.id.interaction_item_name).setContentAndTag(if (item.type == 1) item.title else item.content, ArrayList())
        GlideArms.with(mContext)
            .load(item.userAvatar)
            .apply(RequestOptions().override(28.dp2px()).transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView(R.id.interaction_item_user_avatar))
        if (TextUtils.isEmpty(item.videoUrl)) {
            // The view is resized only for positive dimensions, and the height keeps the aspect
            // ratio. For example, an 800x1200 cover at width 483 gives 1200*483/800 = 724, which
            // is then capped at 220.dp2px().
            if (!item.smallUrls.isNullOrEmpty() && item.coverWidth > 0 && mPhotoWidth > 0) {
                val height = item.coverHeight * mPhotoWidth / item.coverWidth
                helper.getView<ImageView>(R.id.interaction_item_avatar).also {
                    val params = it.layoutParams
                    params.width = mPhotoWidth
                    params.height = min(height, 220.dp2px())
                    it.layoutParams = params
                }
            }
            // If smallUrls is null, neither branch runs, so the view stays visible and no new
            // image loads. An empty list hides the view.
            item.smallUrls?.let {
                if (!it.isNullOrEmpty()) {
                    GlideArms.with(mContext)
                        .load(item.smallUrls!![0])
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_error)
                        .thumbnail(0.1f)
                        .into(helper.getView(R.id.interaction_item_avatar))
                } else {
                    helper.setGone(R.id.interaction_item_avatar, false)
                }
            }
        } else {
            if (item.videoHeight > 0 && item.videoWidth > 0 && mPhotoWidth > 0) {
                val height = item.videoHeight * mPhotoWidth / item.videoWidth
                helper.getView<ImageView>(R.id.interaction_item_avatar).also {
                    val params = it.layoutParams
                    params.width = mPhotoWidth
                    params.height = min(height, 220.dp2px())
                    it.layoutParams = params
                }
            }
            // The video cover follows the same sizing rule, and thumbnail(0.1f) shows a
            // reduced-size version first.
            GlideArms.with(mContext)
                .load(item.videoSnapshot)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_error)
                .thumbnail(0.1f)
                .into(helper.getView(R.id.interaction_item_avatar))
        }
    }
}
