/*
 * Shows activity banners as images only, with one Glide request per row.
 */
package com.dralania.mokeng.module.home.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.dp2px

class LabMetaActivityAdapter(data: MutableList<BannerInfo>) :
    BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.lab_meta_item_activity, data) {
    override fun convert(helper: BaseViewHolder, item: BannerInfo) {
        // override takes width then height, so the bitmap is sized for a 262 by 100dp slot; the
        // crop fills that box before the 8dp corners are rounded, otherwise the rounding would be
        // cropped away.
        GlideArms.with(mContext).load(item.imgUrl)
            .apply(
                RequestOptions()
                    .override(dp2px(262), dp2px(100))
                    .centerCrop().transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(8))
                    )
            ).into(helper.getView(R.id.image))
    }
}
