/*
 * Seeds five alliances with this week's, all-time and last week's scores, puts the player in the
 * fourth, and opens the ranking from the board. The top three go to the podium views and the rest
 * to the recycler. The player's rank and score follow the selected period, which is switched to
 * all time by tapping its tab.
 */
package com.dralania.mokeng.module.game

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import stubs.server.BackendServer

/** The alliance ranking (from the board's rank button): the podium, the list from 4th on, the player's alliance. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameRankTest : BackendTest() {

    @Test
    fun ranksThisWeekAndAllTime() {
        Goods.login("gr1")
        BackendServer.find("users", "id", "gr1").addProperty("unionId", "gu4")
        listOf("gu1,星辰联盟,900,1000,500", "gu2,烈焰,800,3000,900", "gu3,山海,700,200,300",
            "gu4,我的小队,600,650,100", "gu5,新盟,0,10,0").reversed().forEach {
            val (id, name, week, total, last) = it.split(",")
            Goods.add("gameUnions", """{"id":"$id","name":"$name","avatar":"","level":"2",
                "weekScore":$week,"totalScore":$total,"lastWeekScore":$last}""")
        }
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!!
        AppRun.forgetStarted()
        AppRun.tap(home, "排行")
        val rank = AppRun.next()!!
        fun text(id: Int) = rank.findViewById<TextView>(id).text.toString()
        val list = rank.findViewById<RecyclerView>(R.id.game_rank_recycler)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.game_rank_item_name).text.toString() }

        // Weekly scores 900, 800, 700, 600 and 0 put gu4 fourth; rows() is polled too, because the
        // list fills after the rank text.
        assertTrue("this week: ${AppRun.texts(rank)}", AppRun.waitUntil { text(R.id.game_rank_my_rank) == "4" && rows().isNotEmpty() })
        assertEquals(listOf("星辰联盟", "烈焰", "山海"), listOf(R.id.game_rank_top_one_name, R.id.game_rank_top_two_name, R.id.game_rank_top_three_name).map { text(it) })
        assertEquals(listOf("我的小队"), rows())  // the alliance without points this week is not listed
        // Last week 烈焰 had 900 and 星辰联盟 500, so this week's leader shows a rise of one place.
        assertEquals("1", text(R.id.game_rank_top_one_float))  // up from 2nd last week
        assertEquals("600", text(R.id.game_rank_my_score))

        rank.findViewById<View>(R.id.moli_rank_list_total).performClick()
        // Totals 3000, 1000, 650, 200 and 10 give rank 3 for gu4, and 新盟 is listed now because its
        // total is not zero.
        assertTrue("all time: ${AppRun.texts(rank)}", AppRun.waitUntil { text(R.id.game_rank_my_rank) == "3" && rows() == listOf("山海", "新盟") })
        assertEquals(listOf("烈焰", "星辰联盟", "我的小队"), listOf(R.id.game_rank_top_one_name, R.id.game_rank_top_two_name, R.id.game_rank_top_three_name).map { text(it) })
        // The player's score switches to the alliance's total of 650.
        assertEquals("650", text(R.id.game_rank_my_score))
    }
}
