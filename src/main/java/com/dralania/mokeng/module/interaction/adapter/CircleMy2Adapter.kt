/*
 * Binds a joined-circle row from interaction_circle_item_my2. It shows the circle name, a member
 * count and a rounded avatar.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.dp2px

class CircleMy2Adapter(data: List<CircleInfo>) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(R.layout.interaction_circle_item_my2, data) {

    override fun convert(helper: BaseViewHolder, item: CircleInfo) {
        helper.setText(R.id.circle_item_name, item.name)
            .setText(R.id.circle_item_count, mContext.getString(R.string.member_count, item.personNum))
        // CenterCrop precedes RoundedCorners so the corners are rounded on the final square, with
        // radius 4 through dp2px. The placeholder shows while loading and the error image on
        // failure.
        GlideArms.with(mContext).load(item.avatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.circle_item_avatar))
    }
}
