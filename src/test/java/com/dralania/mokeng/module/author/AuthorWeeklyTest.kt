/*
 * Two tests cover the author data centre and its weekly report, all seeded with creation times
 * relative to now. The first puts posts in this week and ten days back, plus another user's post,
 * and checks that the page's strip titles contrast. It then opens the weekly report and checks
 * this week's sums against the week before. The second seeds posts three and twenty days back,
 * with replies and follow times. It reads the figures and the four line charts for 7 days, then
 * taps 近30日 and reads them for 30.
 */
package com.dralania.mokeng.module.author

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonParser
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import stubs.server.BackendServer

/** The weekly report from the data center: this week's post figures against last week's, and the closest fans. */
@RunWith(RobolectricTestRunner::class)
class AuthorWeeklyTest : BackendTest() {

    @Test
    fun weekIsComparedWithTheOneBefore() {
        val now = System.currentTimeMillis()
        // This week's reads are 30 + 4 = 34 against 5, giving 比上周多29, and its praises are 3
        // against 1, giving 比上周多2. wf1 praised twice, so it is the closest fan at 点赞数2.
        Goods.add("dynamics", """{"id":"wd1","userId":"wku1","content":"本周","readNum":30,"praisedBy":["wf1","wf2"],"createTimeStamp":$now}""")
        Goods.add("dynamics", """{"id":"wd2","userId":"wku1","content":"本周二","readNum":4,"praisedBy":["wf1"],"createTimeStamp":$now}""")
        Goods.add("dynamics", """{"id":"wd3","userId":"wku1","content":"上周","readNum":5,"praisedBy":["wf2"],"createTimeStamp":${now - 10 * 86_400_000L}}""")
        // another user's post, with 99 reads and a praise by wf1, that must count neither in reads
        // nor for the fan.
        Goods.add("dynamics", """{"id":"wd4","userId":"other","content":"别人的","readNum":99,"praisedBy":["wf1"],"createTimeStamp":$now}""")
        Goods.add("users", """{"id":"wf1","nickName":"铁粉一号","avatar":""}""")
        Goods.login("wku1")
        val main = AppRun.launch()
        val data = AppRun.open(main, "/PAGE/author/data")!!
        // The result is not asserted; this only waits for the weekly entry to show.
        AppRun.waitUntil { data.findViewById<View>(R.id.author_data_weekly_layout)?.isShown == true }
        // the white titles of the page's strip and the board's days read on their dark strips
        val titles = AppRun.stripTitles(data.window.decorView)
        assertTrue("$titles", titles.keys.containsAll(listOf("动态总览", "动态表现", "近7日", "近30日")) && titles.values.all { it >= 3 })
        AppRun.forgetStarted()
        data.findViewById<View>(R.id.author_data_weekly_layout).performClick()

        val weekly = AppRun.next(AuthorDataWeeklyActivity::class.java)!!
        assertTrue("weekly: ${AppRun.texts(weekly)}", Goods.shows(weekly, "获得阅读", "比上周多29", "比上周多2"))
        val texts = AppRun.texts(weekly)
        // 34 and 5 are the two weeks' reads, and 3 and 1 their praises.
        assertTrue(texts.containsAll(listOf("34", "5", "3", "1", "铁粉一号", "点赞数2")))
        assertEquals("玩家wku1", weekly.findViewById<TextView>(R.id.author_weekly_name).text.toString())
    }

    /** The data center's days: the figures of the user's posts of those days (reads, praises), the comments and fans
     *  they got in them, and a line chart a figure with a point a day. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun daysShowTheirOwnFiguresAndCharts() {
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        // Within 7 days lie dc1 (40 reads, 2 praises), reply dr1 and df1's follow, giving 40, 2,
        // 1, 1. Within 30 days dc2, dr2 and df2's follow are added too, giving 52, 3, 2, 2.
        Goods.add("dynamics", """{"id":"dc1","userId":"dcu","content":"三天前","readNum":40,"praisedBy":["df1","df2"],"createTimeStamp":${now - 3 * day}}""")
        Goods.add("dynamics", """{"id":"dc2","userId":"dcu","content":"二十天前","readNum":12,"praisedBy":["df1"],"createTimeStamp":${now - 20 * day}}""")
        Goods.add("replies", """{"id":"dr1","targetId":"dc1","userId":"df1","content":"好","createTimeStamp":${now - 2 * day}}""")
        Goods.add("replies", """{"id":"dr2","targetId":"dc2","userId":"df2","content":"赞","createTimeStamp":${now - 19 * day}}""")
        Goods.login("dcu")
        // followTimes dates each follow, so a fan counts only for the days it falls in.
        BackendServer.find("users", "id", "dcu")!!.apply {   // as /userRelation/follow records two follows
            add("followers", JsonParser.parseString("""["df1","df2"]"""))
            add("followTimes", JsonParser.parseString("""{"df1":${now - 2 * day},"df2":${now - 25 * day}}"""))
        }
        val data = AppRun.open(AppRun.launch(), "/PAGE/author/data")!!
        val charts = mutableListOf<LineChart>()
        var d30: View? = null
        // Collects the shown LineCharts and the 近30日 tab title in one walk of the view tree.
        fun walk(v: View) {
            if (v is LineChart && v.isShown) charts += v
            if (v is ClipPagerTitleView && v.text == "近30日") d30 = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        fun figures(days: Int): List<String> {
            // The list is cleared before each poll so charts from earlier walks don't pile up. The
            // wait ends only with exactly four charts, each holding one entry per day of the
            // range.
            assertTrue(AppRun.waitUntil { charts.clear(); walk(data.window.decorView); charts.size == 4 && charts.all { it.data?.entryCount == days } })
            assertTrue(charts.all { AppRun.onScreen(it, true) })
            return listOf(R.id.author_center_data_read_tips, R.id.author_center_data_read, R.id.author_center_data_praise,
                R.id.author_center_data_comment, R.id.author_center_data_fans).map { data.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("7日阅读", "40", "2", "1", "1"), figures(7))
        AppRun.onScreen(d30!!, true)
        // Taps the middle of the 近30日 title, after scrolling it on screen, to switch the range.
        AppRun.tapAt(d30!!, d30!!.width / 2f, d30!!.height / 2f)
        assertEquals(listOf("30日阅读", "52", "3", "2", "2"), figures(30))
    }
}
