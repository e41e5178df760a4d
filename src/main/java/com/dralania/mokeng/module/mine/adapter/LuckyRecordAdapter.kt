/*
 * Binds each recharge record to a row with its description, time, a sign and an amount. It then
 * picks the row background by position: a top shape for the first row, a bottom shape for the
 * last, plain white between.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.entity.RechargeRecord

class LuckyRecordAdapter(data: MutableList<RechargeRecord>) : BaseQuickAdapter<RechargeRecord, BaseViewHolder>(
        R.layout.recharge_item_record, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeRecord) {
        // Type 1 gets a plus sign in black. Every other type gets a minus sign in red, and the
        // sign and amount always share one colour.
        helper.setText(R.id.recharge_item_record_type, item.des.toString())
            .setText(R.id.recharge_item_record_time, item.createTime.toString())
            .setText(R.id.recharge_item_record_money_type, if (item.type == 1) "+" else "-")
            .setText(R.id.recharge_item_record_money, item.num.toString().removeZero())
            .setTextColor(R.id.recharge_item_record_money, mContext.resources.getColor(if (item.type == 1) R.color.custom_black else R.color.custom_red))
            .setTextColor(R.id.recharge_item_record_money_type, mContext.resources.getColor(if (item.type == 1) R.color.custom_black else R.color.custom_red))
        // Branches are tried in order. With three rows, positions 0, 1 and 2 get top shape, white
        // and bottom shape. A single row matches 0 first and so gets only the top shape.
        when (helper.adapterPosition) {
            0 -> {
                //第一个
                helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_top)
            }
            itemCount - 1 -> {
                //最后一个
                helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_bottom)
            }
            else -> {
                helper.itemView.setBackgroundResource(R.color.custom_white)
            }
        }
    }
}
