/*
 * Binds each Topic's name into a rounded-card row and wires its edit and delete buttons to the
 * adapter's child-click listener. It picks each row's background from the row's position and from
 * item.selected.
 */
package com.dralania.mokeng.module.usercenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Topic

class UserCenterAlbumAdapter(data: MutableList<Topic>)
    : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.user_item_center_album, data) {
    override fun convert(helper: BaseViewHolder, item: Topic) {
        // The divider stays visible on every row except the last, because setGone hides the view
        // when its flag is false.
        helper.setText(R.id.user_center_item_name, item.name)
                .setGone(R.id.item_line, helper.adapterPosition != itemCount - 1)
                .addOnClickListener(R.id.user_center_item_edit, R.id.user_center_item_delete)
        // A lone row is rounded on all corners. With three rows, position 0 gets the top-rounded
        // shape, position 2 the bottom-rounded one and position 1 a flat color, each in a darker
        // variant when selected.
        if (itemCount == 1) {
            helper.itemView.setBackgroundResource(if (item.selected) R.drawable.shape_c_000000_8_03 else R.drawable.shape_c_ffffff_8)
        } else {
            when (helper.adapterPosition) {
                0 -> {
                    helper.itemView.setBackgroundResource(if (item.selected) R.drawable.shape_c_000000_8_top_03 else R.drawable.shape_c_ffffff_8_top)
                }
                itemCount - 1 -> {
                    helper.itemView.setBackgroundResource(if (item.selected) R.drawable.shape_c_000000_8_bottom_03 else R.drawable.shape_c_ffffff_8_bottom)
                }
                else -> {
                    helper.itemView.setBackgroundResource(if (item.selected) R.color.black_alpha06 else R.color.custom_gray_bg)
                }
            }
        }
    }
}
