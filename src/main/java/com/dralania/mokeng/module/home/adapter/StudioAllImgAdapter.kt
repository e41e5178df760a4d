/*
 * Loads each image URL of a studio's work list into a thumbnail. The image is requested at
 * dp2px(87) and shown center-cropped with corners rounded by dp2px(8).
 */
package com.dralania.mokeng.module.home.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px

class StudioAllImgAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.studio_all_item_img, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The list item is the image URL itself, so the string goes straight to Glide.
        GlideArms.with(mContext).load(item)
                .apply(RequestOptions().override(dp2px(87))
                        .centerCrop()
                        .transform(CenterCrop(), RoundedCorners(dp2px(8))))
                .into(helper.getView<ImageView>(io.rong.R.id.image))
    }
}
