/*
 * Lists refund reasons with a checkbox each. Only the reason equal to selectReason is marked, an
 * empty selectReason leaves every box unmarked, and checkbox taps go to the adapter's item-child
 * click listener.
 */
package com.dralania.mokeng.module.buy.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R

class OrderRefundReasonAdapter(data: MutableList<String>, private val selectReason: String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.order_refund_item_reason, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.order_refund_reason_name, item)
                .addOnClickListener(R.id.order_refund_reason_checkbox)
        helper.getView<View>(R.id.order_refund_reason_checkbox).isSelected = !TextUtils.isEmpty(selectReason) && item == selectReason
    }
}
