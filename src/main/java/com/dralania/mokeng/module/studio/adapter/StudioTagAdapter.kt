/*
 * Shows series tags where only adapter positions 0 to 5 are visible, each name coloured red when
 * isSelected and black otherwise.
 */
package com.dralania.mokeng.module.studio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioSeries

class StudioTagAdapter(data: MutableList<StudioSeries.RecordsBean>) :
        BaseQuickAdapter<StudioSeries.RecordsBean, BaseViewHolder>(R.layout.studio_item_tag, data) {

    override fun convert(helper: BaseViewHolder, item: StudioSeries.RecordsBean) {
        // Position 6 and beyond are set gone rather than removed, so they still hold adapter slots
        // but take no space, and their text is never set.
        if (helper.adapterPosition > 5) {
            helper.setGone(R.id.studio_item_tag_text, false)
        } else {
            helper.setGone(R.id.studio_item_tag_text, true)
            helper.setText(R.id.studio_item_tag_text, item.name)
                    .setTextColor(R.id.studio_item_tag_text,
                            mContext.resources.getColor(if (item.isSelected) R.color.custom_red else R.color.custom_black))
        }
    }
}
