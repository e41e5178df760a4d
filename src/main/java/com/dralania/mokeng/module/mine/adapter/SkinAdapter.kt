/*
 * Binds each frame item. When isGet is 1 the attach view shows, when it is 0 the price layout
 * shows, and any other value hides both. The selected mark follows the selected flag, and the
 * preview image is loaded with Glide.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.newversion.Frame

class SkinAdapter(data: MutableList<Frame>) : BaseQuickAdapter<Frame, BaseViewHolder>(R.layout.frame_item2, data) {

    override fun convert(helper: BaseViewHolder, item: Frame) {
        helper.setGone(R.id.frame_item_attach, item.isGet == 1)
                .setGone(R.id.frame_item_price_layout, item.isGet == 0)
                .setText(R.id.frame_item_price, item.price?.removeZero())
                .setGone(R.id.frame_item_selected, item.selected)
        GlideArms.with(mContext).load(item.showImg).into(helper.getView(R.id.frame_item_vip))
    }
}
