/*
 * Shows a grid of earlier AI-draw results, loading each image URL through Glide as a rounded,
 * cropped square.
 */
package com.dralania.mokeng.module.home.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.dp2px

class LabAiDrawHistoryAdapter(data: MutableList<LabAiDrawResult>) :
    BaseQuickAdapter<LabAiDrawResult, BaseViewHolder>(R.layout.lab_ai_draw_item_history, data) {

    override fun convert(helper: BaseViewHolder, item: LabAiDrawResult) {
        // override(dp2px(165)) asks for a 165dp square; CenterCrop runs before RoundedCorners so
        // the crop fills the square first and the 12dp corners are cut into the final bitmap
        // instead of being cropped off.
        GlideArms.with(mContext).load(item.imgUrl).apply(
            RequestOptions().override(dp2px(165))
                .centerCrop().transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(12))
                )
        ).into(helper.getView(R.id.ai_draw_item_image))
    }
}
