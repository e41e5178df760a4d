/*
 * Converts diamonds to alliance points through the route the alliance screens use: an amount above
 * the diamonds held is refused with a toast, and 250 diamonds become 2 points with 50 left over.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.newversion.Trade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Diamonds to alliance points (its route, as the alliance screens open it): too many is refused on the screen;
 *  a whole number of points is exchanged and the remainder stays. */
@RunWith(RobolectricTestRunner::class)
class DiamondScoreTest : BackendTest() {

    @Test
    fun exchangesWholePoints() {
        MineRun.signIn("30901", "钻石用户", "diamond" to 250)
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/mine/diamond/score").navigation(home)
        val screen = MineRun.next<Diamond2ScoreActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(screen).contains("当前钻石 250") })

        val edit = screen.findViewById<EditText>(R.id.withdrawal_edit)
        // 300 exceeds the 250 held, so the screen refuses it before any request.
        edit.setText("300")
        screen.findViewById<View>(R.id.withdrawal_submit).performClick()
        assertEquals("转换的钻石超过剩余钻石", ShadowToast.getTextOfLatestToast())

        edit.setText("250")
        screen.findViewById<View>(R.id.withdrawal_submit).performClick()
        Trade.tapInDialog("确认转换")
        // The screen closes itself once the conversion is done.
        assertTrue(AppRun.waitUntil { screen.isFinishing })
        val user = BackendServer.find("users", "id", "30901")
        // 250 diamonds give 2 whole points, and the 50 that do not make up a full point stay as
        // diamonds.
        assertEquals(50, user.get("diamond").asInt)
        assertEquals(2, user.get("unionScore").asInt)
    }
}
