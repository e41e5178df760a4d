/*
 * Buys an avatar frame with diamonds and then wears it: a first try with too few diamonds is
 * refused, the server balance is raised, and the same button buys on retry. The button's text
 * follows each state, from buy to use to remove, and the diamond record page lists the purchase.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.usercenter.UserFrameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Avatar frames: a diamond frame beyond the diamonds held is refused; bought, it is owned (the diamonds spent and
 *  recorded) and can be worn. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class FrameTest : BackendTest() {

    @Test
    fun buysADiamondFrameAndWearsIt() {
        // signIn returns the user, which is passed to the frame screen as KEY_OBJECT.
        val me = MineRun.signIn("32201", "框框", "diamond" to 60)
        val home = MineRun.mineTab()
        val frames = AppRun.open(home, "/PAGE/usercenter/frame") { withObject("KEY_OBJECT", me) } as UserFrameActivity
        assertTrue(AppRun.waitUntil { AppRun.texts(frames).contains("钻石框") })
        OrderListTest.tapRow(frames, "钻石框")
        val btn = frames.findViewById<android.widget.TextView>(R.id.user_frame_btn)
        assertEquals(frames.getString(R.string.buy_now), btn.text.toString())
        btn.performClick()
        MineRun.inDialog("确定").performClick()
        // 60 diamonds are not enough for this frame, so the server refuses with 钻石不足.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "钻石不足" })

        // The balance is raised on the server only; the open screen is retried without reloading.
        BackendServer.find("users", "id", "32201").addProperty("diamond", 150)
        btn.performClick()
        MineRun.inDialog("确定").performClick()
        assertTrue(AppRun.waitUntil { btn.text.toString() == frames.getString(R.string.use_right_now) })
        // 150 less the price of 100 leaves 50, and the record page lists the same 100.
        assertEquals(50, BackendServer.find("users", "id", "32201").get("diamond").asInt)
        val records = AppRun.open(home, "/PAGE/mine/diamond/record")!!
        assertTrue(AppRun.texts(records).toString(), AppRun.waitUntil { AppRun.texts(records).containsAll(listOf("购买钻石框", "100")) })

        frames.findViewById<View>(R.id.user_frame_btn).performClick()
        // Tapping the button again wears the frame, so the user's frameId becomes fr3.
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "32201").get("frameId")?.asString == "fr3" })
        assertTrue(AppRun.waitUntil { btn.text.toString() == frames.getString(R.string.remove_frame) })
    }
}
