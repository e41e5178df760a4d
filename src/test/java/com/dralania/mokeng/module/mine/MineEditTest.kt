package com.dralania.mokeng.module.mine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Settings (by its route) -> my information -> nickname: an empty name is refused; a new one is saved on the server. */
@RunWith(RobolectricTestRunner::class)
class MineEditTest : BackendTest() {

    @Test
    fun changesNickname() {
        // The intro is seeded so that the edit screen has a description to show under the name.
        MineRun.signIn("30801", "老名字", "intro" to "收藏十年")
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/mine/setting").navigation(home)
        val settings = MineRun.next<MineSettingActivity>()
        settings.findViewById<View>(R.id.setting_edit).performClick()
        val edit = MineRun.next<MineEditActivity>()
        assertTrue(AppRun.waitUntil { edit.findViewById<TextView>(R.id.user_name).text.toString() == "老名字" })
        assertEquals("收藏十年", edit.findViewById<TextView>(R.id.user_desc).text.toString())

        edit.findViewById<View>(R.id.user_name).performClick()
        val nick = MineRun.next<MineEditNiceNameActivity>()
        assertEquals("保存", AppRun.texts(nick.findViewById<View>(R.id.header_right)).single())
        // Two spaces count as no input: the toast expected is the nothing_input string.
        nick.findViewById<EditText>(R.id.edit_edit).setText("  ")
        nick.findViewById<View>(R.id.header_right).performClick()
        assertEquals(nick.getString(R.string.nothing_input), ShadowToast.getTextOfLatestToast())
        nick.findViewById<EditText>(R.id.edit_edit).setText("新名字")
        nick.findViewById<View>(R.id.header_right).performClick()
        // Saving asks for confirmation first, and only tapping 确定 finishes the nickname screen.
        MineRun.inDialog("确定").performClick()
        assertTrue(nick.isFinishing)

        // The result intent is read from the finished screen and passed to the edit screen by hand
        // with receiveResult, so the edit screen acts on it as it would on a returned result.
        val result = shadowOf(nick).resultIntent
        shadowOf(edit).receiveResult(nick.intent, Activity.RESULT_OK, result)
        // The server's stored nickName is polled first, then the edit screen's label.
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "30801").get("nickName").asString == "新名字" })
        assertTrue(AppRun.waitUntil { edit.findViewById<TextView>(R.id.user_name).text.toString() == "新名字" })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aUserWithoutAnIntroIsAskedForOne() {
        MineRun.signIn("30802", "没简介")
        val edit = AppRun.open(MineRun.mineTab(), "/PAGE/mine/edit")!!
        assertTrue(AppRun.waitUntil { edit.findViewById<TextView>(R.id.user_name).text.toString() == "没简介" })
        val desc = edit.findViewById<TextView>(R.id.user_desc)
        assertEquals(edit.getString(R.string.add_user_intro), desc.hint.toString())
        assertTrue(AppRun.onScreen(desc))
        desc.performClick()
        // The intro editor is the next intent the app asks for, and its KEY_NAME extra carries the
        // current intro, which is empty for this user.
        assertEquals("the editor starts empty", "", AppRun.nextIntent()!!.getStringExtra("KEY_NAME"))
    }

    @Test
    fun nicknameScreenTellsThePriceAndAsksFirst() {
        MineRun.signIn("30803", "老名字")
        val edit = AppRun.open(MineRun.mineTab(), "/PAGE/mine/edit")!!
        assertTrue(AppRun.waitUntil { edit.findViewById<TextView>(R.id.user_name).text.toString() == "老名字" })
        edit.findViewById<View>(R.id.user_name).performClick()
        val nick = MineRun.next<MineEditNiceNameActivity>()
        // The tip and the dialog both format the price "10" into their string resources. inDialog
        // raises an error if no showing dialog has that text, so no assert is needed.
        assertEquals(nick.getString(R.string.use_coin_update_nicename1, "10"), nick.findViewById<TextView>(R.id.edit_tips).text.toString())
        nick.findViewById<EditText>(R.id.edit_edit).setText("新名字")
        nick.findViewById<View>(R.id.header_right).performClick()
        MineRun.inDialog(nick.getString(R.string.use_coin_update_nicename, "10"))
    }
}
