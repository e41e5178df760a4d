/*
 * Signs in a user with 120 diamonds and walks through the lab's AI drawing. A tap with no
 * description is refused with a toast. The first drawing uses the day's one free use and opens its
 * detail screen, with the description stored on the server. The next one offers a 50-diamond
 * drawing, asks for confirmation, and then charges the user.
 */
package com.dralania.mokeng.module.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The lab's AI drawing: a description is needed; the day's free drawing comes first, the next one costs
 *  diamonds after the user confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LabAiDrawTest : BackendTest() {

    /**
     * Opens the lab by route from any activity and returns the next activity started, typed as the
     * lab screen.
     */
    private fun openLab(from: android.app.Activity): LabCenterActivity {
        ARouter.getInstance().build("/PAGE/lab/center").navigation(from)
        return MineRun.next()
    }

    @Test
    fun freeDrawingThenOneForDiamonds() {
        MineRun.signIn("31401", "画手", "diamond" to 120)
        val home = MineRun.mineTab()
        val lab = openLab(home)
        val button = lab.findViewById<TextView>(R.id.ai_draw_btn)
        // Before any drawing, the button shows 1 of 1 free uses left.
        assertTrue("lab: ${AppRun.texts(lab)}", AppRun.waitUntil { button.text.toString() == "生成画作（免费次数1/1）" })
        button.performClick()
        // With the description empty, the tap only shows a toast and opens nothing.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "请填写描述" })

        lab.findViewById<EditText>(R.id.ai_draw_edit).setText("月下猫")
        button.performClick()
        val detail = MineRun.next<LabAiDrawDetailActivity>()
        val left = detail.findViewById<TextView>(R.id.ai_draw_detail_type_0_left_times)
        // The free use is spent: 0 of 1 left for today.
        assertTrue(AppRun.waitUntil { left.text.toString() == "今日免费次数 0/1" })
        assertTrue(AppRun.waitUntil { detail.findViewById<View>(R.id.ai_draw_detail_type_0).isShown })
        // a drawing made shows its own buttons, not the failure or the confirm ones
        assertFalse(AppRun.texts(detail).toString(), AppRun.texts(detail).any { it == "生成失败" || it == "取消" })
        // The first stored drawing keeps the text that was typed.
        assertEquals("月下猫", BackendServer.coll("aiDrawings")[0].asJsonObject.get("aiDes").asString)

        val again = openLab(detail)
        val paid = again.findViewById<TextView>(R.id.ai_draw_btn)
        // With no free use left, the button switches to the 50-diamond price.
        assertTrue(AppRun.waitUntil { paid.text.toString() == "生成画作（消耗50钻石）" })
        again.findViewById<EditText>(R.id.ai_draw_edit).setText("星空城堡")
        paid.performClick()
        // The confirmation states the price and the current balance of 120.
        MineRun.inDialog("确认消耗50钻石吗？当前数量120")
        MineRun.inDialog("确定").performClick()
        MineRun.next<LabAiDrawDetailActivity>()
        assertTrue(AppRun.waitUntil { BackendServer.coll("aiDrawings").size() == 2 })
        // Confirming charges the user: 120 - 50 = 70 diamonds.
        assertEquals(70, BackendServer.find("users", "id", "31401").get("diamond").asInt)
    }
}
