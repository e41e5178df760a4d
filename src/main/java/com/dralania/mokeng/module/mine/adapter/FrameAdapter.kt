/*
 * Binds frame rows whose caption and price depend on ownership and type. Owned frames read
 * "already owned" in light gray, and unowned type-5 frames show a price instead of the caption.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.removeZero

class FrameAdapter(data: MutableList<Frame>) : BaseQuickAdapter<Frame, BaseViewHolder>(R.layout.frame_item, data) {
    override fun convert(helper: BaseViewHolder, item: Frame) {
        // For unowned frames the caption is the intro in black. The caption is visible when owned
        // or when type is not 5. Unowned type 5 hides the caption and shows the price layout
        // instead.
        helper.setText(R.id.frame_item_name, item.name)
                .setText(R.id.frame_item_attach, when (item.isGet) {
                    1 -> mContext.getString(R.string.already_owned)
                    else -> item.intro
                }).setTextColor(R.id.frame_item_attach, mContext.resources.getColor(when (item.isGet) {
                    1 -> R.color.custom_gray_light
                    else -> R.color.custom_black
                })).setGone(R.id.frame_item_attach, item.isGet == 1 || item.type != 5)
                .setGone(R.id.frame_item_price_layout, item.isGet == 0 && item.type == 5)
                .setText(R.id.frame_item_price, item.price?.let { removeZero(it) })
                .setGone(R.id.frame_item_selected, item.selected)
        // The preview image is loaded on every bind, whatever the ownership state.
        GlideArms.with(mContext).load(item.showImg).into(helper.getView<ImageView>(R.id.frame_item_vip))
    }
}
