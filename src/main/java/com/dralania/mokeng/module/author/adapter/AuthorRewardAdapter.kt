/*
 * Binds a reward row. The content, publish time and cover image are chosen the same way as in the
 * live list. The constructor's type selects one of two layouts. Type 0 shows the linked product
 * and the grass count and income, and hides the counters. Any other type hides the product block
 * and shows the reply, praise and read counts with the accumulated video income.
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
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero

class AuthorRewardAdapter(data: List<InteractionInfo>,private val type: Int) :
    BaseQuickAdapter<InteractionInfo, BaseViewHolder>(R.layout.author_item_reward, data) {
    override fun convert(helper: BaseViewHolder, item: InteractionInfo) {
        helper.setText(R.id.author_interaction_content,item.content)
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

        // In this layout the product block is shown only when relationObjList has items. The
        // counter icons and texts are set GONE, and the income line shows grassNum and grassMoney.
        if (type == 0){
            helper.setGone(
                R.id.author_interaction_product_layout,
                !item.relationObjList.isNullOrEmpty()
            )
                .setGone(R.id.author_interaction_icon1, false)
                .setGone(R.id.author_interaction_reply, false)
                .setGone(R.id.author_interaction_icon2, false)
                .setGone(R.id.author_interaction_praise, false)
                .setGone(R.id.author_interaction_icon3, false)
                .setGone(R.id.author_interaction_read, false)
                .setText(R.id.author_interaction_income, "种草人数：${item.grassNum}      种草收益：${item.grassMoney?.removeZero()}元")
                .setText(R.id.author_interaction_product_name, item.relationObjList?.firstOrNull()?.name)
            // The first linked product's cover is loaded at 20 dp, center-cropped and then rounded
            // to 4 dp. Placeholder and error images are square defaults.
            GlideArms
                .with(mContext)
                .load(item.relationObjList?.firstOrNull()?.coverPic)
                .placeholder(R.mipmap.img_default_square)
                .error(R.mipmap.img_error_square)
                .apply(RequestOptions().override(dp2px(20))
                    .transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.author_interaction_product_image))
        }else{
            // For any type other than 0, the product block is hidden even when relationObjList has
            // items. The counters are shown and filled as strings, and the income line shows
            // videoMoney.
            helper.setGone(
                R.id.author_interaction_product_layout,
                false
            )
                .setGone(R.id.author_interaction_icon1, true)
                .setGone(R.id.author_interaction_reply, true)
                .setGone(R.id.author_interaction_icon2, true)
                .setGone(R.id.author_interaction_praise, true)
                .setGone(R.id.author_interaction_icon3, true)
                .setGone(R.id.author_interaction_read, true)
                .setText(R.id.author_interaction_reply, "${item.commentNum}")
                .setText(R.id.author_interaction_praise, "${item.praiseNum}")
                .setText(R.id.author_interaction_read, "${item.readNum}")
                .setText(R.id.author_interaction_income, "累计收益：${item.videoMoney?.removeZero()}元")
        }
    }
}
