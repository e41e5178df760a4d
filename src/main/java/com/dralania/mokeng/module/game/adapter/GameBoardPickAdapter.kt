/*
 * Binds one plot in the dispatch picker for each DispatchInfo. It shows today's price, a disabled
 * overlay, a selected marker and the cover image. No child clicks are registered, so selection
 * goes through the adapter's item click.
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
import com.dralania.mokeng.app.data.entity.newversion.DispatchInfo

class GameBoardPickAdapter(data: List<DispatchInfo>) : BaseQuickAdapter<DispatchInfo, BaseViewHolder>(R.layout.game_board_pick_item, data) {
    override fun convert(helper: BaseViewHolder, item: DispatchInfo) {
        helper?.setText(R.id.game_dispatch_price, "+${item?.todayPrice}")
        // The disabled overlay shows only when isDispatch is exactly 1.
        helper?.setGone(R.id.game_dispatch_disable, item?.isDispatch == 1)
        // A null selected throws, so the item must have it set before binding.
        helper?.setGone(R.id.game_dispatch_selected, item?.selected!!)
        GlideArms.with(mContext).load(item.coverPic).apply(RequestOptions().override(dp2px(93)).transform(CenterCrop(), RoundedCorners(dp2px(12)))).into(helper?.getView<ImageView>(R.id.game_dispatch_pic)!!)
    }
}
