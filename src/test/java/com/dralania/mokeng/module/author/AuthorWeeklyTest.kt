package com.dralania.mokeng.module.author

import android.view.View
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

/** The weekly report from the data center: this week's post figures against last week's, and the closest fans. */
@RunWith(RobolectricTestRunner::class)
class AuthorWeeklyTest : BackendTest() {

    @Test
    fun weekIsComparedWithTheOneBefore() {
        val now = System.currentTimeMillis()
        Goods.add("dynamics", """{"id":"wd1","userId":"wku1","content":"本周","readNum":30,"praisedBy":["wf1","wf2"],"createTimeStamp":$now}""")
        Goods.add("dynamics", """{"id":"wd2","userId":"wku1","content":"本周二","readNum":4,"praisedBy":["wf1"],"createTimeStamp":$now}""")
        Goods.add("dynamics", """{"id":"wd3","userId":"wku1","content":"上周","readNum":5,"praisedBy":["wf2"],"createTimeStamp":${now - 10 * 86_400_000L}}""")
        Goods.add("dynamics", """{"id":"wd4","userId":"other","content":"别人的","readNum":99,"praisedBy":["wf1"],"createTimeStamp":$now}""")
        Goods.add("users", """{"id":"wf1","nickName":"铁粉一号","avatar":""}""")
        Goods.login("wku1")
        val main = AppRun.launch()
        val data = AppRun.open(main, "/PAGE/author/data")!!
        AppRun.waitUntil { data.findViewById<View>(R.id.author_data_weekly_layout)?.isShown == true }
        // the white titles of the page's strip and the board's days read on their dark strips
        val titles = AppRun.stripTitles(data.window.decorView)
        assertTrue("$titles", titles.keys.containsAll(listOf("动态总览", "动态表现", "近7日", "近30日")) && titles.values.all { it >= 3 })
        AppRun.forgetStarted()
        data.findViewById<View>(R.id.author_data_weekly_layout).performClick()

        val weekly = AppRun.next(AuthorDataWeeklyActivity::class.java)!!
        assertTrue("weekly: ${AppRun.texts(weekly)}", Goods.shows(weekly, "获得阅读", "比上周多29", "比上周多2"))
        val texts = AppRun.texts(weekly)
        assertTrue(texts.containsAll(listOf("34", "5", "3", "1", "铁粉一号", "点赞数2")))
        assertEquals("玩家wku1", weekly.findViewById<TextView>(R.id.author_weekly_name).text.toString())
    }
}
