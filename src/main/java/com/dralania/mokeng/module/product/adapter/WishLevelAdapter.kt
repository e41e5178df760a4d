/*
 * Renders one wish level per row. A selection indicator is shown for the selected level. The
 * numeric sort is mapped to a letter label and a color, and the same color goes to both the label
 * and the wish_item_shang text.
 */
package com.dralania.mokeng.module.product.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckTypeSingle

class WishLevelAdapter(data: List<LuckTypeSingle>) :
    BaseQuickAdapter<LuckTypeSingle, BaseViewHolder>(R.layout.wish_item_level, data) {
    override fun convert(helper: BaseViewHolder, item: LuckTypeSingle) {
        // setVisible toggles between visible and invisible, so the indicator keeps its space when
        // hidden.
        helper.setVisible(R.id.wish_item_indicator, item.selected)
            .setText(R.id.wish_item_level, when (item.sort) {
                5 -> "S"
                10 -> "A"
                11 -> "B"
                4 -> "SP"
                13 -> "D"
                else -> "C"
            })
            .setTextColor(R.id.wish_item_level, mContext.resources.getColor(when (item.sort) {
                4 -> R.color.moli_color_gold
                5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }))
            .setTextColor(R.id.wish_item_shang, mContext.resources.getColor(when (item.sort) {
                4 -> R.color.moli_color_gold
                5 -> R.color.moli_color_gold
                10 -> R.color.moli_color_purple
                11 -> R.color.moli_color_blue
                else -> R.color.white
            }))
    }
}
