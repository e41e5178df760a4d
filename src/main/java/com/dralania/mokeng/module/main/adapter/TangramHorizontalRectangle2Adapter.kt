/*
 * Binds UserPlaying items by loading only coverPic into the card image. The single-argument
 * override asks Glide for a dp2px(126) square.
 */
package com.dralania.mokeng.module.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.UserPlaying
import com.dralania.mokeng.app.dp2px

class TangramHorizontalRectangle2Adapter(data: List<UserPlaying>) : BaseQuickAdapter<UserPlaying, BaseViewHolder>(R.layout.tangram_horizontal_rectangle_2_item, data) {
    override fun convert(helper: BaseViewHolder, item: UserPlaying) {
        GlideArms.with(mContext).load(item.coverPic)
                .override(dp2px(126))
                .into(helper.getView<ImageView>(R.id.tangram_rectangle_image))
    }
}
