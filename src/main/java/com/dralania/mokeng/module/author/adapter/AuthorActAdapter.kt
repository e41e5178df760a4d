/*
 * Shows each `BannerInfo` as a single image that is loaded with Glide, cropped to fill its view,
 * and given rounded corners.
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

class AuthorActAdapter(data: MutableList<BannerInfo>)
    : BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.author_item_act, data) {
    override fun convert(helper: BaseViewHolder, item: BannerInfo) {
        // `4.dp2px()` turns the 4 dp corner radius into pixels, and `transform` applies
        // `CenterCrop` and then `RoundedCorners`, so the rounding is done on the cropped bitmap.
        GlideArms.with(mContext).load(item.imgUrl)
                .apply(RequestOptions().centerCrop().transform(CenterCrop(), RoundedCorners(4.dp2px())))
                .into(helper.getView<ImageView>(R.id.author_center_activity_item))
    }
}
