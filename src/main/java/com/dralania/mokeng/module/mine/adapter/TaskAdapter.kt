/*
 * Binds each AllianceTaskInfo into a task_item row: title and subtitle are always set, and the
 * task's type decides which of the count, tips, progress text and progress bar views are shown.
 * setGone(id, true) makes a view visible and false makes it gone. Every branch sets all four
 * views, so a recycled row never keeps the layout of another type.
 */
package com.dralania.mokeng.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AllianceTaskInfo

class TaskAdapter(data: MutableList<AllianceTaskInfo>) : BaseQuickAdapter<AllianceTaskInfo, BaseViewHolder>(R.layout.task_item, data) {

    override fun convert(helper: BaseViewHolder, item: AllianceTaskInfo) {
        helper.setText(R.id.coin_task_item_name, item.title)
            .setText(R.id.coin_task_item_prize, item.subTitle)
        // Type 0 shows the count and tips, type 1 shows the progress text and bar, and any other
        // type hides all four.
        when (item.type) {
            0 -> {
                // 不限次 完成了多少次
                helper.setGone(R.id.coin_task_item_count, true)
                helper.setGone(R.id.coin_task_item_tips, true)
                helper.setGone(R.id.coin_task_item_progress_text, false)
                helper.setGone(R.id.coin_task_item_progress, false)
                helper.setText(R.id.coin_task_item_count, item.finishNum)
            }
            1 -> {
                // 只能做一次 进度条
                helper.setGone(R.id.coin_task_item_count, false)
                helper.setGone(R.id.coin_task_item_tips, false)
                helper.setGone(R.id.coin_task_item_progress_text, true)
                helper.setGone(R.id.coin_task_item_progress, true)
                // For finishNum 2 and totalNum 5 the label reads 2/5.
                helper.setText(R.id.coin_task_item_progress_text, "${item.finishNum}/${item.totalNum}")
                helper.setProgress(R.id.coin_task_item_progress, item.progress)
            }
            else -> {
                helper.setGone(R.id.coin_task_item_count, false)
                helper.setGone(R.id.coin_task_item_tips, false)
                helper.setGone(R.id.coin_task_item_progress_text, false)
                helper.setGone(R.id.coin_task_item_progress, false)
            }
        }
    }
}
