/*
 * Binds a feed of other users' AI drawings: each row shows the author's name, the drawing and the
 * author's avatar, with each image loaded by its own Glide request into its own view.
 */
package com.dralania.mokeng.module.home.adapter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawDynamic
import com.dralania.mokeng.app.dp2px

class LabAiDrawMoreAdapter(data: MutableList<LabAiDrawDynamic>) :
    BaseQuickAdapter<LabAiDrawDynamic, BaseViewHolder>(R.layout.lab_ai_draw_item_more, data) {

    override fun convert(helper: BaseViewHolder, item: LabAiDrawDynamic) {
        helper.setText(R.id.ai_draw_item_name, item.userName)

        // Drawing: a 165dp square, cropped and then rounded by 12dp, the same treatment as the
        // history list.
        GlideArms.with(mContext).load(item.imgUrl).apply(
            RequestOptions().override(dp2px(165))
                .centerCrop().transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(12))
                )
        ).into(helper.getView(R.id.ai_draw_item_image))

        // Avatar: a 24dp square with 4dp corners; the crop comes first so the rounding is kept.
        GlideArms.with(mContext).load(item.userAvatar).apply(
            RequestOptions().override(dp2px(24))
                .centerCrop().transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(4))
                )
        ).into(helper.getView(R.id.ai_draw_item_avatar))
    }
}
