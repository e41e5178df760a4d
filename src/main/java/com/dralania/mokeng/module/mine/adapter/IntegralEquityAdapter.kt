/*
 * Shows each points equity as a row holding only its name.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.IntegralEquity

class IntegralEquityAdapter(data: MutableList<IntegralEquity>) : BaseQuickAdapter<IntegralEquity, BaseViewHolder>(
        R.layout.mine_activity_integral_item_equity,
        data
) {
    /**
     * No child click targets are registered, so only the equity text is set per row.
     */
    override fun convert(helper: BaseViewHolder, item: IntegralEquity) {
        helper.setText(R.id.tv_equity, item.name)
    }
}
