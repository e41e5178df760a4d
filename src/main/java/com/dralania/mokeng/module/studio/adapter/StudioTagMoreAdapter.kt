/*
 * Does the reverse of the six-item cut: tags at adapter positions above 5 are shown with their
 * name, coloured red when isMoreSelected and black otherwise, while the first six are hidden.
 */
package com.dralania.mokeng.module.studio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioSeries

class StudioTagMoreAdapter(data: MutableList<StudioSeries.RecordsBean>) :
        BaseQuickAdapter<StudioSeries.RecordsBean, BaseViewHolder>(R.layout.studio_item_tag_more, data) {

    override fun convert(helper: BaseViewHolder, item: StudioSeries.RecordsBean) {
        // isMoreSelected is a separate flag from isSelected, so a tag's colour here can differ
        // from the colour StudioTagAdapter gives it.
        if (helper.adapterPosition > 5) {
            helper.setGone(R.id.studio_item_tag_more_layout, true)
            helper.setText(R.id.studio_item_tag_more_text, item.name)
                    .setTextColor(R.id.studio_item_tag_more_text,
                            mContext.resources.getColor(if (item.isMoreSelected) R.color.custom_red else R.color.custom_black))
        } else {
            helper.setGone(R.id.studio_item_tag_more_layout, false)
        }
    }
}
