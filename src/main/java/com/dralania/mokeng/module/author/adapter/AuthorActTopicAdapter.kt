/*
 * Shows each `AuthorHotTopic` as a row with its name, a heat and post-count line, a button and up
 * to three preview images taken from `dynamicList`. Each image view is shown only when its index
 * exists in `dynamicList`, and an image is loaded only into a view that is shown. Clicks on the
 * button and the three images are registered as child clicks, so the screen that owns this adapter
 * handles them.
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
import com.dralania.mokeng.app.data.entity.newversion.AuthorHotTopic
import com.dralania.mokeng.app.dp2px

class AuthorActTopicAdapter(data: MutableList<AuthorHotTopic>) : BaseQuickAdapter<AuthorHotTopic, BaseViewHolder>(R.layout.author_item_acttopic, data) {
    override fun convert(helper: BaseViewHolder, item: AuthorHotTopic) {
        // `setGone(id, visible)` hides a view when the flag is false; for example, with two items
        // in `dynamicList` images 1 and 2 are shown and image 3 is gone, so an old bitmap in a
        // recycled row stays hidden.
        helper.setText(R.id.author_acttopic_item_title, item.name)
                .setText(R.id.author_acttopic_item_subTitle, "热度 ${item.hotNum}   投稿 ${item.num}")
                .setGone(R.id.author_acttopic_item_image1, item.dynamicList.size > 0)
                .setGone(R.id.author_acttopic_item_image2, item.dynamicList.size > 1)
                .setGone(R.id.author_acttopic_item_image3, item.dynamicList.size > 2)
                .addOnClickListener(R.id.author_acttopic_item_btn, R.id.author_acttopic_item_image1,
                        R.id.author_acttopic_item_image2, R.id.author_acttopic_item_image3)

        // The size check matches the visibility rule above, so index 0 is read only when it
        // exists; `override(101.dp2px())` asks for a square of 101 dp in pixels, which is cropped
        // and given rounded corners at 8 dp.
        if (item.dynamicList.size > 0) GlideArms.with(mContext).load(item.dynamicList[0].imgUrl)
                .apply(RequestOptions().override(101.dp2px()).centerCrop()
                        .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(helper.getView<ImageView>(R.id.author_acttopic_item_image1))

        if (item.dynamicList.size > 1) GlideArms.with(mContext).load(item.dynamicList[1].imgUrl)
                .apply(RequestOptions().override(101.dp2px()).centerCrop()
                        .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(helper.getView<ImageView>(R.id.author_acttopic_item_image2))

        if (item.dynamicList.size > 2) GlideArms.with(mContext).load(item.dynamicList[2].imgUrl)
                .apply(RequestOptions().override(101.dp2px()).centerCrop()
                        .transform(CenterCrop(), RoundedCorners(8.dp2px())))
                .into(helper.getView<ImageView>(R.id.author_acttopic_item_image3))
    }
}
