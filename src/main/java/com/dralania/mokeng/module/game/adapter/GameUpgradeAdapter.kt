/*
 * Binds each board cell to a row labelled by its coordinates in the form "x-y". The selected
 * marker is shown only while selected is true. The cover image is decoded at 72dp, center-cropped
 * and given 15dp rounded corners. No child click targets are registered.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail

class GameUpgradeAdapter (data: MutableList<BoardDetail>)  : BaseQuickAdapter<BoardDetail, BaseViewHolder>(R.layout.game_upgrade_item, data) {
    override fun convert(helper: BaseViewHolder, item: BoardDetail) {
        helper.setText(R.id.game_upgrade_item_xy, "${item.x}-${item.y}")
        helper.setGone(R.id.game_upgrade_item_selected, item.selected)
        GlideArms.with(mContext)
            .load(item.coverPic)
            .apply(RequestOptions().override(dp2px(72)).transform(CenterCrop(), RoundedCorners(dp2px(15))))
            .into(helper.getView<ImageView>(R.id.game_upgrade_item_pic))
    }
}
