/*
 * Lists diamond records as description, time, a signed amount and a color keyed on type. Row
 * backgrounds are chosen by position so the list looks like one rounded card.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.removeZero

class DiamondRecordAdapter(data: MutableList<RechargeRecord>) : BaseQuickAdapter<RechargeRecord, BaseViewHolder>(R.layout.recharge_item_record, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeRecord) {
        helper.setText(R.id.recharge_item_record_type,item.des.toString())
            .setText(R.id.recharge_item_record_time,item.createTime.toString())
            .setText(R.id.recharge_item_record_money_type,if (item.type == 1 ) "+" else "-")
            .setText(R.id.recharge_item_record_money,removeZero(item.diamond.toString()))
            .setTextColor(R.id.recharge_item_record_money,mContext.resources.getColor(if (item.type == 1) R.color.custom_black else R.color.custom_red))
            .setTextColor(R.id.recharge_item_record_money_type,mContext.resources.getColor(if (item.type == 1) R.color.custom_black else R.color.custom_red))

            // The first row gets the top-rounded shape, the last row gets the bottom-rounded
            // shape, and the rest are plain white. With a single item, position 0 matches first,
            // so that row gets only the top shape. A NO_POSITION value of -1 falls to plain white.
            when (helper.adapterPosition) {
                0 -> {
                    helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_top)
                }
                itemCount - 1 -> {
                    helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_bottom)
                }
                else -> {
                    helper.itemView.setBackgroundResource(R.color.custom_white)
                }
            }
    }
}
