/*
 * List adapter for tag records that shows each record's name in one text view, coloured by its
 * selection flag.
 */
package com.dralania.mokeng.module.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioSeries

class AgentTagAdapter(data: List<StudioSeries.RecordsBean>) : BaseQuickAdapter<StudioSeries.RecordsBean, BaseViewHolder>(
    R.layout.studio_item_tag_more, data) {
    override fun convert(helper: BaseViewHolder, item: StudioSeries.RecordsBean) {
        // Red marks a selected record and black all others; the presenter sets the flag.
        helper
            .setText(R.id.studio_item_tag_more_text, item.name)
            .setTextColor(R.id.studio_item_tag_more_text, mContext.resources.getColor(
                if (item.isSelected) R.color.custom_red else R.color.custom_black))
    }
}
