/*
 * Binds each TaskCoinRecord into a task_item_record row showing description, time and amount. The
 * first and last rows get their own background shapes so the list looks like one rounded block.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.TaskCoinRecord

class TaskRecordAdapter(data: MutableList<TaskCoinRecord>) : BaseQuickAdapter<TaskCoinRecord, BaseViewHolder>(R.layout.task_item_record, data) {

    override fun convert(helper: BaseViewHolder, item: TaskCoinRecord) {
        helper.setText(R.id.coin_task_record_item_name, item.des)
        helper.setText(R.id.coin_task_record_item_time, item.createTime)
        helper.setText(R.id.coin_task_record_item_coin, item.money)
        // Type 1 gets a + sign and a red amount; every other type gets - and black.
        helper.setText(R.id.coin_task_record_item_coin_type, if (item.type == 1) "+" else "-")
        // The divider is reset before the position check because a recycled holder may have had it
        // hidden as the last row.
        helper.setVisible(R.id.coin_task_record_item_line, true)
        helper.setTextColor(R.id.coin_task_record_item_coin, mContext.resources.getColor(if (item.type == 1) R.color.custom_red else R.color.custom_black))
        helper.setTextColor(R.id.coin_task_record_item_coin_type, mContext.resources.getColor(if (item.type == 1) R.color.custom_red else R.color.custom_black))
        // The first matching branch wins, so with a single item, position 0 takes the top shape
        // and keeps its divider.
        when (helper.adapterPosition) {
            0 -> {
                helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_top)
            }
            itemCount - 1 -> {
                helper.itemView.setBackgroundResource(R.drawable.shape_c_ffffff_bottom)
                helper.setVisible(R.id.coin_task_record_item_line, false)
            }
            else -> {
                helper.itemView.setBackgroundResource(R.color.custom_white)
            }
        }
    }
}
