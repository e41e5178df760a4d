/*
 * Binds a live interaction row: its content text, reply, praise and read counts, the publish time
 * and a cover image. The image is the video snapshot, or a picture when there is no video.
 */
package com.dralania.mokeng.module.author.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.utils.InteractionUtils

class AuthorLiveAdapter(data: List<InteractionInfo>) :
    BaseQuickAdapter<InteractionInfo, BaseViewHolder>(R.layout.author_item_live, data) {
    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        // A null content becomes "" before InteractionUtils builds the text with the topic id and
        // topic list.
        helper.setText(
            R.id.author_interaction_content,
            InteractionUtils.content(item.content ?: "", item.topicId, item.topicList)
        )
            .setText(R.id.author_interaction_reply, "${item.commentNum}")
            .setText(R.id.author_interaction_praise, "${item.praiseNum}")
            .setText(R.id.author_interaction_read, "${item.readNum}")
            .setText(R.id.author_interaction_time, "发布日期 ${item.createTimeMin}")
        // A video shows its snapshot; otherwise the first picture is used, or imgUrl when picUrls
        // is null or empty.
        GlideArms.with(mContext)
            .load(
                if (item.videoUrl.isNullOrEmpty()) {
                    item.picUrls?.firstOrNull() ?: item.imgUrl
                } else {
                    item.videoSnapshot
                }
            )

            .into(helper.getView<ImageView>(R.id.author_interaction_img))
    }

}
