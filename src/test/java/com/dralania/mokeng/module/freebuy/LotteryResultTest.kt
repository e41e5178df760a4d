/*
 * Checks "my lotteries" and the results screen. Each test seeds draws through draw() and codes
 * through code(), then opens the lottery home. opened() clears the started-activity record before
 * a tap, so the screen it returns is the one that tap started. The first test checks that the
 * user's tab lists only draws they hold a code in, and that an ended draw's winCode is one of its
 * codes. It also checks that the result screen states win or loss to match. The second test covers
 * an ended draw the user didn't join and one that no one joined.
 */
package com.dralania.mokeng.module.freebuy

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The free lottery's "my lotteries" (the home's "more") and results: an ended draw's winner is one of its codes. */
@RunWith(RobolectricTestRunner::class)
class LotteryResultTest : BackendTest() {

    /**
     * An ended draw closed one minute ago; any other closes one day ahead (86,400,000 ms).
     */
    private fun draw(id: String, name: String, ended: Boolean) = Goods.add("lotteries", """{"id":"$id","name":"$name",
        "coverPic":"","state":1,"type":1,"protoId":"t1","price":"299.00","winAvatar":"","endTimeStr":"今天","title":"",
        "endTimestamp":${System.currentTimeMillis() + if (ended) -60_000 else 86_400_000},"remark":"","m":0}""")

    /**
     * Seeds one code held by user in draw. type and isRead are fixed for every code.
     */
    private fun code(user: String, draw: String, code: String) = Goods.add("lotteryCodes", """{"userId":"$user",
        "lotteryId":"$draw","code":"$code","type":0,"isRead":1,"userAvatar":""}""")

    private fun opened(a: Activity, tap: () -> Unit): Activity {
        AppRun.forgetStarted()
        tap()
        return AppRun.next()!!
    }

    @Test
    fun myLotteriesOpenTheDrawnResult() {
        Goods.login("lr1")
        draw("lrb", "别人的限定盲盒", ended = false)
        draw("lra", "已开签的手办", ended = true)
        code("lr2", "lra", "11112222")
        code("lr1", "lra", "33334444")
        code("lr2", "lrb", "55556666")
        val home = AppRun.open(AppRun.launch(), "/PAGE/lottery/home")!!
        // The home's "more" button opens a FragmentActivity holding a ViewPager.
        val my = opened(home) { Goods.tap(home.findViewById(R.id.lottery_home_more)) } as FragmentActivity
        my.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Picks the user's list by its KEY_TYPE argument (1) instead of by fragment order.
        // requireView fails if the page isn't created yet.
        val mine = my.supportFragmentManager.fragments.first { it.arguments?.getInt("KEY_TYPE") == 1 }.requireView()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppRun.waitUntil { AppRun.texts(mine).any { it.contains("已开签的手办") } })
        // lrb is open and only lr2 holds a code in it, so it must not appear for lr1.
        assertFalse("only the user's own draws: ${AppRun.texts(mine)}", AppRun.texts(mine).any { it.contains("别人的限定盲盒") })

        // Read only after the list has loaded. winCode is set on the ended draw in the backend,
        // not by the test.
        val won = BackendServer.find("lotteries", "id", "lra")!!.get("winCode").asString
        // The draw lra was given exactly two codes, 11112222 (lr2) and 33334444 (lr1).
        assertTrue("the winner is a code given out: $won", won in listOf("11112222", "33334444"))
        val result = opened(my) { Goods.tap(list.getChildAt(0)) }
        assertEquals(LotteryResultActivity::class.java, result.javaClass)
        // The user holds 33334444. If that code won, the screen must congratulate; otherwise it
        // must say the user didn't win.
        val status = result.getString(if (won == "33334444") R.string.congratulations else R.string.you_didnot_win_the_prize)
        // The number line is the prize_number label, then a full-width colon, then the winning
        // code.
        assertTrue("the result: ${AppRun.texts(result)}", Goods.shows(result, status, "${result.getString(R.string.prize_number)}：$won"))
    }

    @Test
    fun aDrawWithoutTheUserOrWithoutCodes() {
        Goods.login("lr3")
        // lre ends with no codes at all. lrd's only code belongs to lr4, so lr3 is in neither.
        draw("lre", "无人参与的抽签", ended = true)
        draw("lrd", "他人中签的抽签", ended = true)
        code("lr4", "lrd", "77778888")
        val home = AppRun.open(AppRun.launch(), "/PAGE/lottery/home")!!
        val btn = home.findViewById<View>(R.id.lottery_home_btn) as android.widget.TextView
        assertTrue(AppRun.waitUntil { btn.text == home.getString(R.string.view_lottery_result) })
        val result = opened(home) { Goods.tap(btn) }
        // The screen says the user didn't take part and shows 77778888, lr4's code in lrd.
        assertTrue("the result: ${AppRun.texts(result)}",
            Goods.shows(result, result.getString(R.string.you_didnot_participate_this_draw), "77778888"))

        val none = BackendServer.find("lotteries", "id", "lre")!!
        // The code-less draw ends in state "2" and gets no winCode.
        assertEquals("2", none.get("state").asString)
        assertFalse("no code, no winner: $none", none.has("winCode"))
    }
}
