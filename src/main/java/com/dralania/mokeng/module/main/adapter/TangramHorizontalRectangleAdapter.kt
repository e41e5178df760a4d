/*
 * Binds TangramHorizontalRectangle cards, each with a title, a user name, a cover image and a
 * small user avatar. The two images are loaded as separate Glide requests into separate views.
 */
package com.dralania.mokeng.module.main.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TangramHorizontalRectangle
import com.dralania.mokeng.app.dp2px

class TangramHorizontalRectangleAdapter(data: List<TangramHorizontalRectangle>) : BaseQuickAdapter<TangramHorizontalRectangle, BaseViewHolder>(R.layout.tangram_horizontal_rectangle_item, data) {
    override fun convert(helper: BaseViewHolder, item: TangramHorizontalRectangle) {
        helper.setText(R.id.tangram_rectangle_user_name, item.userName)
                .setText(R.id.tangram_rectangle_text, item.title)
        // The cover is requested at dp2px(222) by dp2px(125) with no transformation.
        GlideArms.with(mContext).load(item.coverPic)
                .override(dp2px(222), dp2px(125))
                .into(helper.getView<ImageView>(R.id.tangram_rectangle_image))
        // The avatar is requested as a dp2px(28) square, center-cropped to fill it, then given 4
        // dp rounded corners.
        GlideArms.with(mContext).load(item.userAvatar)
                .apply(RequestOptions().override(dp2px(28)).transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.tangram_rectangle_user_avatar))
    }

}
