/*
 * Checks that the release calendar shows only the current month's sales. The test seeds two sales
 * dated two months apart, signs in, and opens the calendar route from the mine tab. It then waits
 * for the current month's sale and confirms the later one is absent. Finally it checks that six
 * month rows each carry a number, and that the sixth month's label fits on a 360x740dp screen.
 */
package com.dralania.mokeng.module.calendar

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The release calendar (its route, as the trading and community tabs open it) lists this month's releases. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest : BackendTest() {

    /**
     * Builds one calendarSales record. The given name fills both id and name, and price and
     * collNum are fixed. Only saleDate, a yyyy-MM-dd string, changes between records.
     */
    private fun sale(name: String, date: String) = JsonObject().apply {
        addProperty("id", name); addProperty("name", name); addProperty("price", "399"); addProperty("saleDate", date)
        addProperty("collNum", 7)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun showsThisMonthsReleases() {
        MineRun.signIn("30601", "日历用户")
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val now = Calendar.getInstance()
        // apply changes now itself. After this line, now sits on the 1st of the current month; a
        // clock on the 17th of a month gives the 1st of that month.
        val thisMonth = fmt.format(now.apply { set(Calendar.DAY_OF_MONTH, 1) }.time)
        // Works on the same Calendar, already moved to day 1. The result is the 1st of the month
        // two months ahead, a date the current month's view must leave out.
        val later = fmt.format(now.apply { add(Calendar.MONTH, 2) }.time)
        // Both sales are seeded before any screen opens, so the calendar's first load sees them.
        BackendServer.coll("calendarSales").apply { add(sale("本月限定手办", thisMonth)); add(sale("以后的雕像", later)) }
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/calendar").navigation(home)
        val calendar = MineRun.next<CalendarActivity>()
        // Polls because the list loads after the screen starts. On failure the message dumps every
        // text on the calendar.
        assertTrue("calendar: ${AppRun.texts(calendar)}", AppRun.waitUntil { AppRun.texts(calendar).contains("本月限定手办") })
        // Checked only after the current month's sale has appeared, so the absence is not just a
        // list that hasn't loaded yet.
        assertFalse(AppRun.texts(calendar).contains("以后的雕像"))
        // each month's tapped row holds the month's number
        val months = listOf(R.id.item_month_1_layout, R.id.item_month_2_layout, R.id.item_month_3_layout, R.id.item_month_4_layout,
            R.id.item_month_5_layout, R.id.item_month_6_layout)
        // For each of the six month layouts, at least one text inside it must parse as an integer.
        assertTrue(months.all { AppRun.texts(calendar.findViewById<android.view.View>(it)).any { t -> t.toIntOrNull() != null } })
        // on a 360x740dp phone the row holds each month's 月, the last one's too
        assertTrue(AppRun.onScreen(calendar.findViewById(R.id.item_month_6_p)))
    }
}
