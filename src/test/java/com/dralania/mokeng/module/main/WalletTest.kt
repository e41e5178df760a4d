/*
 * Drives the wallet screens of the running app under Robolectric against the in-process
 * BackendServer, whose collections each test seeds and later reads back to check what the app
 * sent. Each test logs in with a mobile, edits that user's server record (money, creatorMoney,
 * realName, token and so on), routes to a screen through ARouter, taps views by id, and polls with
 * AppRun.waitUntil for texts, toasts or new server records. The private find walks a view tree to
 * reach dialog views that are looked up by type and text rather than id. Recharge, the withdrawal
 * SMS check, moving creator income, a lost session, Alipay binding and card codes are covered end
 * to end.
 */
package com.dralania.mokeng.module.main

import com.dralania.mokeng.module.game.Game
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.module.login.Screens.tapInDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.math.BigDecimal
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.widget.ExchangeDialog
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import org.simple.eventbus.EventBus

/** The wallet from the running app: recharge through the Alipay stand-in (which answers unpaid) and withdraw with the SMS check. */
@RunWith(RobolectricTestRunner::class)
class WalletTest : BackendTest() {

    /**
     * Searches depth-first in pre-order, checking the root before its children in index order, and
     * returns the first view of the type that passes the test, or null; when several views match,
     * the earliest in that walk wins, which is why the 确定 lookup filters by text.
     */
    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
        // The ?.let returns as soon as one subtree yields a match, so later siblings are not
        // searched.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    @Test
    fun rechargeOrdersThePickedAmountAndSaysAlipayDidNotPay() {
        val mobile = "13700001111"
        val main = login(mobile)
        // The balance is set after login but before the recharge screen opens, so the screen's
        // fetch reads 12.5, which it shows with two decimals as "12.50".
        BackendServer.find("users", "mobile", mobile).addProperty("money", 12.5)
        ARouter.getInstance().build("/PAGE/base/recharge").navigation(main)
        // opened gives the activity the route started; the !! makes the test fail at once if it
        // did not open.
        val recharge = opened(RechargeActivity::class.java)!!
        assertTrue("balance and amounts shown: ${AppRun.texts(recharge)}",
            AppRun.waitUntil { AppRun.texts(recharge).containsAll(listOf("12.50", "6", "30", "98")) })
        assertEquals("明细", AppRun.texts(recharge.findViewById<View>(R.id.header_right)).single())

        val list = recharge.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recharge_recycler)
        // Position 1 is the second option; with the options listed as 6, 30, 98 that is 30, which
        // is why the order is expected at "30.00".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        recharge.findViewById<View>(R.id.recharge_recharge).performClick()
        // The pay dialog is looked up by its fragment tag; requireView fails if the fragment has
        // no view yet.
        val pay = Game.dialog(recharge, "Dialog_BlindBox_Pay")!!.requireView()
        // Checks the labels of the two pay rows, in order: Alipay first, then WeChat.
        assertEquals(listOf("支付宝", "微信"), listOf(R.id.order_pay_ali_layout, R.id.order_pay_wechat_layout).map { AppRun.texts(pay.findViewById<View>(it)).single() })
        pay.findViewById<View>(R.id.order_pay_ali_layout).performClick()
        pay.findViewById<View>(R.id.product_pay_sure).performClick()

        val failed = recharge.getString(R.string.ali_pay_failed)
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == failed })
        // single() also asserts that exactly one recharge order was created, even though payment
        // failed.
        val order = BackendServer.coll("rechargeOrders").map { it.asJsonObject }.single()
        assertEquals("30.00", order["orderMoney"].asString)
        assertEquals("unpaid", 0, order["state"].asInt)
        // The order stays unpaid, so the balance must still be the 12.5 set above.
        assertEquals(BigDecimal("12.5"), BackendServer.find("users", "mobile", mobile)["money"].asBigDecimal)
    }

    @Test
    fun withdrawWithSmsCodeTakesTheBalanceAndShowsTheResult() {
        val mobile = "13700002222"
        val main = login(mobile)
        // A balance, a real name and an Alipay nickname are set, so the screen shows a bound
        // account and lets the user withdraw.
        BackendServer.find("users", "mobile", mobile).apply {
            addProperty("money", 100)
            addProperty("realName", "张三")
            addProperty("aliNickName", "zhang***@mail.example")
        }
        ARouter.getInstance().build("/PAGE/base/withdrawal").navigation(main)
        val withdraw = opened(WithdrawalActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(withdraw).containsAll(listOf("当前余额 ¥100", "每日提现上限 ¥500", "zhang***@mail.example")) })

        // 300 exceeds the balance of 100, and the refusal toast is read without waiting, so this
        // check happens on the screen before any request is sent.
        withdraw.findViewById<EditText>(R.id.withdrawal_edit).setText("300")
        withdraw.findViewById<View>(R.id.withdrawal_submit).performClick()
        assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast())

        withdraw.findViewById<EditText>(R.id.withdrawal_edit).setText("30")
        withdraw.findViewById<View>(R.id.withdrawal_submit).performClick()
        // The confirmation dialog's button is what sends the withdrawal request.
        Game.dialog(withdraw, "WithdrawalDialog")!!.requireView()
            .findViewById<View>(R.id.withdrawal_dialog_btn).performClick()

        // Picks the newest shown dialog whose tree holds a TextView titled 安全验证, since this dialog
        // is found by its title rather than by a tag.
        fun safeCheck(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && find(d.window!!.decorView, TextView::class.java) { it.text.toString() == "安全验证" } != null }
        // Waits for the dialog and for the server's cash record together, because the code to type
        // is read from that record.
        assertTrue("SMS check shown", AppRun.waitUntil { safeCheck() != null && BackendServer.coll("cashRecords").size() == 1 })
        val cash = BackendServer.coll("cashRecords")[0].asJsonObject
        val safe = safeCheck()!!
        val root = safe.window!!.decorView
        val codeField = find(root, EditText::class.java)!!
        val ok = find(root, TextView::class.java) { it.text.toString() == "确定" }!!
        // Types a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        codeField.setText(if (cash["code"].asString == "000000") "111111" else "000000")
        ok.performClick()
        assertTrue("a wrong code shows the server's message", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // A rejected code must leave the balance untouched at 100.
        assertEquals(BigDecimal("100"), BackendServer.find("users", "mobile", mobile)["money"].asBigDecimal)

        // The same field and button are reused, because the dialog stays open after the wrong
        // code.
        codeField.setText(cash["code"].asString)
        ok.performClick()

        val result = opened(WithdrawalResultActivity::class.java)
        assertNotNull("result page opens", result)
        // The result page gets the amount as the string "30"; the balance then drops from 100 to
        // 70.
        assertEquals("30", result!!.intent.getStringExtra("KEY_ATTACH"))
        assertEquals(BigDecimal("70"), BackendServer.find("users", "mobile", mobile)["money"].asBigDecimal)
        assertEquals(1, cash["state"].asInt)
    }

    @Test
    fun creatorIncomeMovesToBalanceThenWithdrawsWithSmsCode() {
        val mobile = "13700003333"
        val main = login(mobile)
        // user keeps the server record, and the asserts below read it directly to see the server's
        // changes.
        val user = BackendServer.find("users", "mobile", mobile).apply {
            addProperty("creatorMoney", 80)
            addProperty("money", 5)
            addProperty("aliNickName", "li***@mail.example")
        }
        // The /1 route opens the creator income screen, which has a tab to withdraw to Alipay and
        // a tab to move income to the balance.
        ARouter.getInstance().build("/PAGE/base/withdrawal/1").navigation(main)
        val withdraw = opened(WithdrawalActivity1::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(withdraw).containsAll(listOf("当前金额 ¥80", "li***@mail.example")) })
        assertFalse("the balance line belongs to 转出到余额", withdraw.findViewById<View>(R.id.withdrawal_balance).isShown)

        // Tab 1 moves creator income to the balance, so the Alipay account line is hidden there.
        withdraw.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertFalse("the Alipay account belongs to 提现到支付宝", withdraw.findViewById<View>(R.id.withdrawal_ali_text).isShown)
        // Submitting with no amount entered is refused with 请输入正确的金额.
        withdraw.findViewById<View>(R.id.withdrawal_submit).performClick()
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast())
        withdraw.findViewById<EditText>(R.id.withdrawal_edit).setText("20")
        withdraw.findViewById<View>(R.id.withdrawal_submit).performClick()
        assertTrue(tapInDialog("确定"))
        // Moving 20: creator income goes from 80 to 60 and the balance from 5 to 25.
        assertTrue(AppRun.waitUntil { AppRun.texts(withdraw).containsAll(listOf("当前金额 ¥60", "当前余额：¥25")) })
        assertEquals(BigDecimal("25"), user["money"].asBigDecimal)

        // Back on tab 0, 30 of the remaining 60 is withdrawn to Alipay through the same dialog and
        // SMS check as a normal withdrawal.
        withdraw.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        withdraw.findViewById<EditText>(R.id.withdrawal_edit).setText("30")
        withdraw.findViewById<View>(R.id.withdrawal_submit).performClick()
        Game.dialog(withdraw, "WithdrawalDialog")!!.requireView()
            .findViewById<View>(R.id.withdrawal_dialog_btn).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.coll("creatorCashRecords").size() == 1 })
        val cash = BackendServer.coll("creatorCashRecords")[0].asJsonObject
        // Unlike the first test's check, this one matches any shown dialog that holds an EditText.
        fun safeCheck() = ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && find(d.window!!.decorView, EditText::class.java) != null }
        assertTrue("SMS check shown", AppRun.waitUntil { safeCheck() != null })
        find(safeCheck()!!.window!!.decorView, EditText::class.java)!!.setText(cash["code"].asString)
        assertTrue(tapInDialog("确定"))

        val result = opened(WithdrawalResultActivity1::class.java)
        assertEquals("30", result!!.intent.getStringExtra("KEY_ATTACH"))
        // 60 less the 30 withdrawn leaves 30 of creator income.
        assertEquals(BigDecimal("30"), user["creatorMoney"].asBigDecimal)
        assertEquals(1, cash["state"].asInt)
    }

    @Test
    fun rechargeComingBackAfterThePickedAmountWentAwayOrdersTheMarkedOne() {
        val main = login("13700006666")
        ARouter.getInstance().build("/PAGE/base/recharge").navigation(main)
        // Builds the activity itself from the intent that ARouter queued, instead of using opened,
        // so the controller can drive pause and resume below.
        val screen = org.robolectric.Robolectric.buildActivity(RechargeActivity::class.java, AppRun.nextIntent(RechargeActivity::class.java)!!).setup()
        val recharge = screen.get()
        assertTrue(AppRun.waitUntil { AppRun.texts(recharge).containsAll(listOf("6", "30", "98")) })
        val list = recharge.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recharge_recycler)
        // Position 2 picks the 98 option.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // remove(2) takes out the third config on the server while the screen is still open with
        // 98 picked.
        val withdrawn = BackendServer.coll("rechargeConfigs").remove(2)     // the 98 option is withdrawn meanwhile
        try {
            // Pausing and resuming makes the screen reload its options from the server.
            screen.pause().resume()
            assertTrue("the fresh options: ${AppRun.texts(recharge)}",
                AppRun.waitUntil { AppRun.texts(recharge).containsAll(listOf("6", "30")) && "98" !in AppRun.texts(recharge) })
            // Counts the existing orders first, so the new order is detected by the size growing
            // by one.
            val orders = BackendServer.coll("rechargeOrders").size()
            recharge.findViewById<View>(R.id.recharge_recharge).performClick()
            val pay = Game.dialog(recharge, "Dialog_BlindBox_Pay")!!.requireView()
            pay.findViewById<View>(R.id.order_pay_ali_layout).performClick()
            pay.findViewById<View>(R.id.product_pay_sure).performClick()
            assertTrue(AppRun.waitUntil { BackendServer.coll("rechargeOrders").size() == orders + 1 })
            val order = BackendServer.coll("rechargeOrders").last().asJsonObject
            // With 98 gone, the order is placed for 6, the first option, not for the vanished
            // amount.
            assertEquals("6.00", order["orderMoney"].asString)
            assertEquals("unpaid", 0, order["state"].asInt)
        } finally { BackendServer.coll("rechargeConfigs").add(withdrawn) }
    }

    @Test
    fun staleTokenOnRechargeLogsOutInsteadOfAServerError() {
        val mobile = "13700004444"
        val main = login(mobile)
        // Replacing the server's token means the token the app holds no longer matches, so its
        // next request is rejected.
        BackendServer.find("users", "mobile", mobile).addProperty("token", "logged-in-elsewhere")
        ARouter.getInstance().build("/PAGE/base/recharge").navigation(main)
        opened(RechargeActivity::class.java)!!
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" })
        // Logging out clears the stored user info, so reading SP_UserInfo gives null.
        assertTrue("logged out", AppRun.waitUntil { DataHelper.getDeviceData<UserInfo>(main, "SP_UserInfo") == null })
    }

    @Test
    fun bindingAlipayAsksForTheSignThenBindsTheAccountToOneUserOnly() {
        val mobile = "13700005555"
        val main = login(mobile)
        // Sets only a real name with no Alipay nickname, so the screen reports that no Alipay
        // account is bound.
        val user = BackendServer.find("users", "mobile", mobile).apply { addProperty("realName", "王五") }
        ARouter.getInstance().build("/PAGE/base/withdrawal").navigation(main)
        val withdraw = opened(WithdrawalActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(withdraw).contains("尚未绑定支付宝账户") })
        withdraw.findViewById<View>(R.id.withdrawal_ali_btn).performClick()
        Game.dialog(withdraw, "Band_Ali")!!.requireView().findViewById<View>(R.id.band_btn).performClick()
        assertTrue("the sign is asked for the user", AppRun.waitUntil {
            // The isJsonNull guard skips sign records whose userId is JSON null before comparing
            // it with this user's id.
            BackendServer.coll("aliAuthSigns").any { !it.asJsonObject["userId"].isJsonNull && it.asJsonObject["userId"].asString == user["id"].asString } })

        // the Alipay stand-in cancels; what the dialog sends once Alipay authorises, through the app's own service
        fun bind(uniqueId: String) = runCatching {
            // Calls userBand through the Retrofit service of the app's own component; runCatching
            // turns a ServiceException into a failed Result, so its message can be read.
            ArmsUtils.obtainAppComponentFromContext(withdraw).repositoryManager().obtainRetrofitService(UserService::class.java)
                .userBand(mapOf("uniqueId" to uniqueId, "type" to 0, "auth_code" to "auth-1")).let(AppRun::answer) }
        // Seeds a binding of this uniqueId to another user, so binding the same id again must be
        // refused.
        BackendServer.coll("userBands").add(com.google.gson.JsonParser.parseString(
            """{"userId": "10001", "type": 0, "uniqueId": "2088000099990000", "isBand": 1}"""))
        assertEquals("该账户已绑定其他用户", (bind("2088000099990000").exceptionOrNull() as? ServiceException)?.msg)
        assertTrue(bind("2088000011112222").isSuccess)
        // Posts the success event under the tag the screen listens on; the screen then shows 支付宝用户
        // followed by the last four digits of the new id, 2222.
        EventBus.getDefault().post("绑定成功", "TAG_UserBand_Success")
        assertTrue(AppRun.waitUntil { AppRun.texts(withdraw).contains("支付宝用户2222") })
    }

    @Test
    fun cardCodeAddsKCoinsOnceAndAWrongCodeIsRefused() {
        val mobile = "13700006666"
        // The cast gives access to supportFragmentManager for showing the exchange dialog.
        val main = login(mobile) as FragmentActivity
        // Opens a fresh dialog under the Exchange_Kb tag on each call, then types the code and
        // submits it.
        fun exchange(code: String) {
            ExchangeDialog.newInstance().show(main.supportFragmentManager, "Exchange_Kb")
            val dialog = Game.dialog(main, "Exchange_Kb")!!.requireView()
            dialog.findViewById<EditText>(R.id.circle_apply_content).setText(code)
            dialog.findViewById<View>(R.id.circle_apply_submit).performClick()
        }
        exchange("KB2026A9999")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "兑换码无效" })
        exchange("KB2026A0001")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "兑换成功" })
        assertEquals(100, BackendServer.find("users", "mobile", mobile)["kb"].asInt)
        // Using the same code a second time is refused, and kb stays at 100.
        exchange("KB2026A0001")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "兑换码已被使用" })
        assertEquals(100, BackendServer.find("users", "mobile", mobile)["kb"].asInt)
    }
}
