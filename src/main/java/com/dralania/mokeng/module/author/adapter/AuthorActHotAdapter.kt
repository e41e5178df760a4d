/*
 * Shows each `BannerInfo` as a card with its title, its `overTimeStr` text and a wide cover image.
 * The image is loaded with Glide at a fixed size, cropped and given rounded corners.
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
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.dp2px

class AuthorActHotAdapter(data: MutableList<BannerInfo>)
    : BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.author_item_acthot, data) {

    override fun convert(helper: BaseViewHolder, item: BannerInfo) {
        // Both setters return the holder, which lets the calls chain; each recycled row gets both
        // texts written again.
        helper.setText(R.id.author_acthot_item_title, item.title)
                .setText(R.id.author_acthot_item_time, item.overTimeStr)
        // The image is requested at 343 by 129 dp, converted to pixels, so Glide decodes at that
        // size instead of the view's size before it crops and rounds the corners at 4 dp.
        GlideArms.with(mContext).load(item.imgUrl)
                .apply(RequestOptions().override(343.dp2px(), 129.dp2px()).centerCrop()
                        .transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.author_acthot_item_img))
    }
}
