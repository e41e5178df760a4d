/*
 * Checks the free lottery home with a single live draw. The first test waits for the button to
 * read the free-lottery label, taps it, and reads the one code the backend creates. That code must
 * appear on the code screen that opens and, with the share text, back on the home. The second test
 * seeds a single draw that has already ended. Once its button offers the result, no further
 * progress dialog may appear, which would mean the detail is loading again.
 */
package com.dralania.mokeng.module.freebuy

import android.view.View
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/** The free lottery (/PAGE/lottery/home): claiming the free code shows it, announced once on the code screen. */
@RunWith(RobolectricTestRunner::class)
class LotteryHomeTest : BackendTest() {

    @Test
    fun claimsTheFreeCode() {
        Goods.login("lt1")
        // The draw ends one day after now. Its price "399.00" is expected to show as ¥399.
        Goods.add("lotteries", """{"id":"lo1","name":"限定手办0元抽","coverPic":"","state":1,"type":1,"protoId":"t1",
            "price":"399.00","winAvatar":"","endTimeStr":"明天","endTimestamp":${System.currentTimeMillis() + 86_400_000},
            "title":"","remark":"","m":0}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/lottery/home")!!
        val free = home.getString(R.string.free_lottery)
        assertTrue("the draw: ${AppRun.texts(home)}", Goods.shows(home, "限定手办0元抽", "¥399"))
        assertTrue(AppRun.waitUntil { home.findViewById<android.widget.TextView>(R.id.lottery_home_btn).text == free })

        // Clears the record of started activities, so AppRun.next() after the tap returns the code
        // screen.
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.lottery_home_btn).performClick()
        // Waits for exactly one code in lotteryCodes, then takes its value as the one both screens
        // must show.
        val code = BackendServer.coll("lotteryCodes").let { AppRun.waitUntil { it.size() == 1 }; it[0].asJsonObject.get("code").asString }
        val announced = AppRun.next()!!
        assertEquals(LotteryCodeActivity::class.java, announced.javaClass)
        assertTrue("the code screen: ${AppRun.texts(announced)}", Goods.shows(announced, code))
        assertTrue("the home shows the code: ${AppRun.texts(home)}",
            Goods.shows(home, code, home.getString(R.string.share_now_draw_code_add_one1)))
    }

    @Test
    fun anEndedDrawIsNotReloadedOverAndOver() {
        Goods.login("lt3")
        val draws = BackendServer.coll("lotteries")
        // Empties lotteries so the home can only show the ended draw seeded next.
        while (draws.size() > 0) draws.remove(0)
        // endTimestamp is one minute before now, so the draw has already ended when the home
        // loads.
        Goods.add("lotteries", """{"id":"lo3","name":"已结束的抽签","coverPic":"","state":1,"type":1,"protoId":"t1",
            "price":"199.00","winAvatar":"","endTimeStr":"今天","endTimestamp":${System.currentTimeMillis() - 60_000},
            "title":"","remark":"","m":0}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/lottery/home")!!
        val btn = home.findViewById<android.widget.TextView>(R.id.lottery_home_btn)
        assertTrue(AppRun.waitUntil { btn.text == home.getString(R.string.view_lottery_result) })
        val loads = ShadowDialog.getShownDialogs().size   // each load of the detail shows a progress dialog
        // The polling here has to time out: any dialog shown beyond the count taken above fails
        // the test.
        assertFalse("the detail is loaded again and again", AppRun.waitUntil { ShadowDialog.getShownDialogs().size > loads })
    }
}
