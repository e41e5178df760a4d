/*
 * Declares the two sides of the calendar screen. The View is told when the selected month cell
 * changes, and the Model fetches sale entries for a month string.
 */
package com.dralania.mokeng.module.calendar.di

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import com.dralania.mokeng.app.data.entity.CalendarSaleData
import com.dralania.mokeng.app.data.entity.CalendarYearMonth
import io.reactivex.Observable

/**
 * ================================================
 * Description:日历页面契约类
 *
 * ================================================
 */
interface CalendarContract {
    interface View : IView {

        /**
         * position is the 0-based cell index, from 0 to 5, within the half-year row.
         */
        fun updatePosition(data: CalendarYearMonth, position: Int)
    }

    interface Model : IModel {
        fun calendarList(month: String): Observable<List<CalendarSaleData>>
    }
}
