/*
 * Binds each AuthorDataWeekly.WeekData to a row comparing this week with last week, showing both
 * counts, a remark and two bars. The larger count gets the full 222dp bar and the smaller one is
 * scaled to its share. The bars therefore compare the two weeks with each other, not with a fixed
 * maximum.
 */
package com.dralania.mokeng.module.author.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataWeekly
import com.dralania.mokeng.app.dp2px

class AuthorWeeklyAdapter(data: List<AuthorDataWeekly.WeekData>) :
    BaseQuickAdapter<AuthorDataWeekly.WeekData, BaseViewHolder>(R.layout.author_item_weekly, data) {

    override fun convert(helper: BaseViewHolder, item: AuthorDataWeekly.WeekData) {
        helper.setText(R.id.author_weekly_item_title, item.name)
            .setText(R.id.author_weekly_item_this_week_count, "${item.thisWeek}")
            .setText(R.id.author_weekly_item_last_week_count, "${item.lastWeek}")
            .setText(R.id.author_weekly_item_tips, item.remark)
        val thisProgressView = helper.getView<View>(R.id.author_weekly_item_this_week_progress)
        // A zero count gets zero width and its bar is hidden further down.
        if (item.thisWeek == 0) {
            thisProgressView.layoutParams.width = dp2px(0)
        } else {
            if (item.thisWeek > item.lastWeek) {
                thisProgressView.layoutParams.width = dp2px(222)
            } else {
                // Reached only when thisWeek is nonzero and not above lastWeek. For example, 30
                // against 60 gives 0.5 and a 111dp bar, and equal counts give 1, so both bars are
                // full.
                val progress = item.thisWeek.toFloat() / item.lastWeek
                thisProgressView.layoutParams.width = dp2px(222 * progress)
            }
        }
        thisProgressView.visibility = if(item.thisWeek == 0) View.GONE else View.VISIBLE
        val lastProgressView = helper.getView<View>(R.id.author_weekly_item_last_week_progress)
        if (item.lastWeek == 0) {
            lastProgressView.layoutParams.width = dp2px(0)
        } else {
            // The same rule mirrored: last week's bar is full when it is larger, and otherwise it
            // takes lastWeek/thisWeek of 222dp.
            if (item.lastWeek > item.thisWeek) {
                lastProgressView.layoutParams.width = dp2px(222)
            } else {
                val progress = item.lastWeek.toFloat() / item.thisWeek
                lastProgressView.layoutParams.width = dp2px(222 * progress)
            }
        }
        lastProgressView.visibility = if(item.lastWeek == 0) View.GONE else View.VISIBLE
    }
}
