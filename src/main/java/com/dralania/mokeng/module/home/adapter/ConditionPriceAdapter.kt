/*
 * Binds flat price options to the same option layout as the filter list, and copies each option's
 * selection flag onto its label.
 */
package com.dralania.mokeng.module.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.PriceVo

class ConditionPriceAdapter(data: MutableList<PriceVo>) :
        BaseQuickAdapter<PriceVo, BaseViewHolder>(R.layout.main_item_condition_view, data) {

    override fun convert(helper: BaseViewHolder, item: PriceVo) {
        helper.setText(R.id.tv, item.desc)
        helper.getView<TextView>(R.id.tv).isSelected = item.isSelected

        // Size is set on every bind so each row fills the width and wraps its height, like the
        // visible rows in the filter list.
        val params = helper.itemView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        helper.itemView.layoutParams = params
    }

}
