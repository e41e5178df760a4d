/*
 * Renders each StudioCategory as one text row that shows its name.
 */
package com.dralania.mokeng.module.studio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.StudioCategory

class MallStudioTypeAdapter(data: MutableList<StudioCategory>) :
    BaseQuickAdapter<StudioCategory, BaseViewHolder>(R.layout.mall_studio_item_type, data) {

    override fun convert(helper: BaseViewHolder, item: StudioCategory) {

        // Only the isSelect flag picks the colour, black when true and light gray otherwise, so a
        // change in selection shows only after the row is bound again.
        helper.setText(R.id.mall_studio_item_type, item.name)
            .setTextColor(R.id.mall_studio_item_type, if (item.isSelect) mContext.resources.getColor(R.color.custom_black) else mContext.resources.getColor(R.color.custom_gray_light))
    }
}
