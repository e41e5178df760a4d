/*
 * Binds each LuckCongratulation into a bounty_item_dialog row. It shows the properties text, an
 * optional level label whose colour follows the item's sort, and the SKU picture loaded through
 * GlideArms.
 */
package com.dralania.mokeng.module.product.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckCongratulation

class BountyDialogAdapter(data: MutableList<LuckCongratulation>) : BaseQuickAdapter<LuckCongratulation, BaseViewHolder>(R.layout.bounty_item_dialog, data) {

    override fun convert(helper: BaseViewHolder, item: LuckCongratulation) {
        helper.setText(R.id.blindbox_congratulation_text, item.skuProperties)
            .setText(R.id.blindbox_congratulation_level, item.skuName)
            .setGone(R.id.blindbox_congratulation_level, item.skuName.isNullOrEmpty().not())
            .setTextColor(R.id.blindbox_congratulation_level, when (item.sort) {
                // Sorts 2 and 4 share one colour and sorts 3 and 5 share another. Any sort other
                // than 2 to 5, 10 and 11, for example 7, falls through to the last colour.
                2, 4 -> Color.parseColor("#FED218")
                3, 5 -> Color.parseColor("#FEB018")
                10 -> Color.parseColor("#FF60F3")
                11 -> Color.parseColor("#69A8FD")
                else -> Color.parseColor("#69FDDD")
            })
        GlideArms.with(mContext).load(item.skuPicture).into(helper.getView<ImageView>(R.id.blindbox_congratulation_image))
    }
}
