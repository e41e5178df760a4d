/*
 * Turns taps on a month strip into selection changes for the calendar view. It maps each cell
 * layout ID to the 0-based index that MonthAdapter reads as selectPosition. It forwards that index
 * to CalendarContract.View.updatePosition, except when the tapped cell is already the shown
 * selection.
 */
package com.dralania.mokeng.module.calendar.di

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.mvp.BasePresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CalendarYearMonth
import javax.inject.Inject

/**
 * ================================================
 * Description:日历页面数据展示类
 *
 * ================================================
 */
@ActivityScope
class CalendarPresenter @Inject constructor(model: CalendarContract.Model, rootView: CalendarContract.View) :
    BasePresenter<CalendarContract.Model, CalendarContract.View>(model, rootView),
    BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns quietly when the row at position is missing or is not a CalendarYearMonth, so
        // the cast below cannot fail.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is CalendarYearMonth) return
        val month = adapter.getItem(position) as CalendarYearMonth
        // Clicks from views outside the six cell layouts match no branch and are ignored.
        when (view.id) {
            R.id.item_month_1_layout -> {
                // Re-tapping the selected, shown cell does nothing. If isShow is false, the same
                // cell still triggers an update. The other five branches follow the same rule for
                // indexes 1–5.
                if (month.isShow && month.selectPosition == 0) {
                    return
                }
                mRootView.updatePosition(month, 0)
            }
            R.id.item_month_2_layout -> {
                if (month.isShow && month.selectPosition == 1) {
                    return
                }
                mRootView.updatePosition(month, 1)
            }
            R.id.item_month_3_layout -> {
                if (month.isShow && month.selectPosition == 2) {
                    return
                }
                mRootView.updatePosition(month, 2)
            }
            R.id.item_month_4_layout -> {
                if (month.isShow && month.selectPosition == 3) {
                    return
                }
                mRootView.updatePosition(month, 3)
            }
            R.id.item_month_5_layout -> {
                if (month.isShow && month.selectPosition == 4) {
                    return
                }
                mRootView.updatePosition(month, 4)
            }
            R.id.item_month_6_layout -> {
                if (month.isShow && month.selectPosition == 5) {
                    return
                }
                mRootView.updatePosition(month, 5)
            }
        }
    }
}
