/*
 * Binds each OrderDetail to a user_item_center_product row, filling in the amount, the creation
 * time and a status label picked from the raw integer state. BaseQuickAdapter calls convert for
 * each row it shows. Taps on the detail view are registered as child clicks, so they reach
 * whatever item-child click listener the hosting screen sets.
 */
package com.dralania.mokeng.module.usercenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.removeZero

class UserCenterProductAdapter(data: List<OrderDetail>) :
    BaseQuickAdapter<OrderDetail, BaseViewHolder>(
        R.layout.user_item_center_product,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: OrderDetail) {
        with(helper) {
            // The price reads as the starting_price string, a full-width colon, then ¥ and
            // orderMoney turned into text and passed through removeZero.
            setText(
                R.id.userc_product_item_price,
                "${mContext.getString(R.string.starting_price)}：¥${removeZero(item.orderMoney.toString())}"
            )
            setText(
                R.id.userc_product_item_time,
                "${mContext.getString(R.string.get_time)}：${item.createTime}"
            )
            // Only the detail view is registered here, so the item-child click listener fires for
            // taps on it and not for taps elsewhere in the row.
            addOnClickListener(R.id.userc_product_item_detail)
            // Several codes share one label: 121 and 122, 111 and 112, and 311, 312 and 905.
            when (item.state) {
                101 -> {
                    setText(R.id.userc_product_item_status, R.string.wait_pay)
                }
                121, 122 -> {
                    setText(R.id.userc_product_item_status, R.string.balance_to_be_paid)
                }
                123 -> {
                    setText(R.id.userc_product_item_status, R.string.in_transfer)
                }
                201 -> {
                    setText(R.id.userc_product_item_status, R.string.wait_delivery)
                }
                111, 112 -> {
                    setText(R.id.userc_product_item_status, R.string.deposit_paid)
                }
                211 -> {
                    setText(R.id.userc_product_item_status, R.string.to_be_received)
                }
                311, 312, 905 -> {
                    setText(R.id.userc_product_item_status, R.string.transaction_complete)
                }
                401 -> {
                    setText(R.id.userc_product_item_status, R.string.in_refund_application)
                }
                301 -> {
                    setText(R.id.userc_product_item_status, R.string.to_be_evaluated)
                }
                141 -> {
                    setText(R.id.userc_product_item_status, R.string.to_be_stored)
                }
                142 -> {
                    setText(R.id.userc_product_item_status, R.string.depositing)
                }
                else -> {
                    // Rows are recycled, so an unlisted state must blank the label, or the status
                    // of an earlier order shown in this row would remain.
                    setText(R.id.userc_product_item_status, "")
                }
            }
        }
    }
}
