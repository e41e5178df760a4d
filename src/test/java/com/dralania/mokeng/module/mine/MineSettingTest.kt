package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Settings: every row says what it does; deleting the account needs the SMS code sent for it; the push switches
 *  keep the user's choice; about us shows the app's facts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MineSettingTest : BackendTest() {

    private fun settings(id: String, nick: String): android.app.Activity {
        MineRun.signIn(id, nick)
        val home = MineRun.mineTab()
        assertTrue(AppRun.waitUntil { AppRun.texts(home).contains(nick) })   // the profile (with its mobile) is saved
        return AppRun.open(home, "/PAGE/mine/setting")!!
    }

    @Test
    fun deletesTheAccountOnlyWithItsSmsCode() {
        val set = settings("32101", "要走的人")
        assertTrue(AppRun.texts(set).toString(), AppRun.texts(set).containsAll(listOf("编辑资料", "推送设置", "第三方信息共享清单", "注销账号", "退出登录")))
        set.findViewById<View>(R.id.setting_account_cancel).performClick()
        // After this first confirmation, the security dialog opens with its own 确定 button.
        MineRun.inDialog("确定").performClick()
        MineRun.inDialog("安全验证")
        val ok = MineRun.inDialog("确定")
        // addUser gives user 32101 the mobile 1390000 plus the id's last four digits, so the code
        // was sent to 13900002101.
        val sent = BackendServer.smsCode("13900002101")!!
        // The code box is the first EditText found by a depth-first search of the security
        // dialog's views.
        val box = (AppRun.dialog { MineRun.withText(it, "安全验证") != null }!!.window!!.decorView as View).let { root ->
            fun find(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(root)!!
        }
        box.setText(if (sent == "000000") "111111" else "000000")   // a mistyped code
        ok.performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" })
        // After the rejected code, the user still exists on the server.
        assertNotNull(BackendServer.find("users", "id", "32101"))

        box.setText(sent)
        ok.performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == set.getString(R.string.account_cancellation_succeeded) })
        assertNull(BackendServer.find("users", "id", "32101"))
    }

    @Test
    fun everyOnPushSwitchShowsItsItems() {
        val set = settings("32103", "推送全开")
        set.findViewById<View>(R.id.setting_switch).performClick()
        val sw = MineRun.next<MineSwitchActivity>()
        assertTrue(AppRun.texts(sw).toString(), AppRun.waitUntil { AppRun.texts(sw).containsAll(listOf("发货提醒", "退款提醒", "上新提醒", "拍卖提醒")) })
    }

    @Test
    fun pushSwitchesKeepTheUsersChoiceAndAboutShowsTheVersion() {
        val set = settings("32102", "推送控")
        set.findViewById<View>(R.id.setting_switch).performClick()
        val sw = MineRun.next<MineSwitchActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(sw).containsAll(listOf("订单消息", "发货提醒", "夜间免打扰（23:00-09:00）")) })
        val row = com.dralania.mokeng.module.buy.OrderListTest.row(sw, "活动消息")
        // The 活动消息 row's switch is expected to store 0 under sw2 in the user's server
        // pushSwitches.
        row.findViewById<ch.ielse.view.SwitchView>(R.id.mine_switch_switch).apply { toggleSwitch(false); performClick() }   // a tap
        assertTrue(AppRun.waitUntil {
            // The safe calls keep the wait polling, rather than failing, while pushSwitches or sw2
            // is not yet stored.
            BackendServer.find("users", "id", "32102").getAsJsonObject("pushSwitches")?.get("sw2")?.asInt == 0
        })

        set.findViewById<View>(R.id.setting_about).performClick()
        val about = MineRun.next<MineAboutActivity>()
        // The about screen is expected to show the 当前版本 label and the version 1.2.3.
        assertTrue(AppRun.texts(about).toString(), AppRun.waitUntil { AppRun.texts(about).containsAll(listOf("当前版本", "1.2.3")) })
    }
}
