/*
 * Binds each dynamic of a monthly topic to a ranked row: a number based on position, the content,
 * the praise count and a rounded avatar loaded with GlideArms.
 */
package com.dralania.mokeng.module.author.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorMonthTopic
import com.dralania.mokeng.app.dp2px

class AuthorTopicItemAdapter(data: List<AuthorMonthTopic.AuthorMonthTopicDynamic>) :
    BaseQuickAdapter<AuthorMonthTopic.AuthorMonthTopicDynamic, BaseViewHolder>(
        R.layout.author_item_topic_item,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: AuthorMonthTopic.AuthorMonthTopicDynamic) {
        // The rank is the adapter position plus one, faded by place. Position 0 is at full alpha,
        // position 1 at 0.6 and every later one at 0.2; e.g. position 4 shows "5" at 0.2.
        helper.setText(R.id.meta_rank_item_no, "${helper.adapterPosition + 1}")
            .setAlpha(
                R.id.meta_rank_item_no,
                if (helper.adapterPosition == 0) 1f else if (helper.adapterPosition == 1) 0.6f else 0.2f
            )
            .setText(R.id.meta_rank_item_name, item.content)
            .setText(R.id.meta_rank_item_like, item.praiseNum)
        // Requests a 24dp-square image that is center-cropped first and then given 4dp rounded
        // corners, so the corners apply to the cropped square.
        GlideArms.with(mContext).load(item.userAvatar)
            .apply(RequestOptions().override(dp2px(24))
                .transform(CenterCrop(), RoundedCorners(dp2px(4))))
            .into(helper.getView<ImageView>(R.id.meta_rank_item_avatar))
    }

}
