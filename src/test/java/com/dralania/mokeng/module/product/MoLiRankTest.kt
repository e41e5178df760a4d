/*
 * Logs in two users in turn, gives each a week and all-time points total in BackendServer's users
 * collection, then opens the ranking page. It checks the top name and the logged-in user's place,
 * first on the opening (week) list and again after switching to the all-time list.
 */
package com.dralania.mokeng.module.product

import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The MoLi points ranking (/PAGE/rank/moli, as a draw's result opens it): this week's and all-time points. */
@RunWith(RobolectricTestRunner::class)
class MoLiRankTest : BackendTest() {

    @Test
    fun weekAndTotalRankTheUsersByTheirPoints() {
        Goods.login("rk-a")
        BackendServer.find("users", "id", "rk-a")!!.apply { addProperty("nickName", "周冠军"); addProperty("magicWeek", 90); addProperty("magicTotal", 100) }
        // rk-b is logged in last, so it is the current user: at 10 week points against 90 it is
        // 2nd this week, and at 900 total against 100 it is 1st all time.
        Goods.login("rk-b")
        BackendServer.find("users", "id", "rk-b")!!.apply { addProperty("nickName", "老玩家"); addProperty("magicWeek", 10); addProperty("magicTotal", 900) }
        val main = AppRun.launch()
        val rank = AppRun.open(main, "/PAGE/rank/moli")!!
        fun top() = rank.findViewById<TextView>(R.id.moli_rank_top_one_name).text.toString()
        assertTrue("this week: ${AppRun.texts(rank)}", AppRun.waitUntil { top() == "周冠军" })
        assertEquals("2", rank.findViewById<TextView>(R.id.moli_rank_my_num).text.toString())

        rank.findViewById<View>(R.id.moli_rank_list_total).performClick()
        assertTrue("all time: ${AppRun.texts(rank)}", AppRun.waitUntil { top() == "老玩家" })
        assertEquals("1", rank.findViewById<TextView>(R.id.moli_rank_my_num).text.toString())
    }
}
