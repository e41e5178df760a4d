/*
 * Binds RechargeRecord rows with the description, time and amount. A type of 1 is shown with a "+"
 * sign in red, and any other type with a "-" sign in green. The row background depends on
 * position, so consecutive rows read as one rounded block.
 */
package com.dralania.mokeng.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.RechargeRecord

class RechargeRecordAdapter(data: List<RechargeRecord>) : BaseQuickAdapter<RechargeRecord, BaseViewHolder>(R.layout.recharge_item_record, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeRecord) {
        helper.setText(R.id.recharge_item_record_type, item.des.toString())
                .setText(R.id.recharge_item_record_time, item.createTime.toString())
                .setText(R.id.recharge_item_record_money_type, if (item.type==1) "+" else "-")
                .setText(R.id.recharge_item_record_money, item.money.toString())
                .setTextColor(R.id.recharge_item_record_money, mContext.resources.getColor(if (item.type == 1) R.color.red else R.color.green))
                .setTextColor(R.id.recharge_item_record_money_type, mContext.resources.getColor(if (item.type != 1) R.color.green else R.color.red))
        // The first row gets the top-rounded shape, the last row gets the bottom-rounded shape,
        // and middle rows get the plain gray colour. With a single row the first branch wins, so
        // that row gets only the top shape.
        val pos = helper.adapterPosition
        when {
            pos == 0 -> helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_8_top)
            pos == itemCount - 1 -> helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_8_bottom)
            else -> helper.itemView.setBackgroundResource(R.color.custom_gray_bg)
        }
    }
}
