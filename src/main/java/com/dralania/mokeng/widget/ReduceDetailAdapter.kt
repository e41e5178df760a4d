/*
 * Binds each discount entry to one list row, showing its description and its amount as a negative
 * yuan figure.
 */
package com.dralania.mokeng.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CouponAmount

class ReduceDetailAdapter(data: List<CouponAmount.DiscountInfo>) :
    BaseQuickAdapter<CouponAmount.DiscountInfo, BaseViewHolder>(R.layout.widget_dialog_reduce_detail_item,data) {

    override fun convert(helper: BaseViewHolder, item: CouponAmount.DiscountInfo) {
        // An amount of 5 is shown as -¥5, with the value inserted as given and no formatting
        // applied.
        helper.setText(R.id.reduce_detail_item_name,item.des)
                .setText(R.id.reduce_detail_item_amount,"-¥${item.amount}")
    }
}
