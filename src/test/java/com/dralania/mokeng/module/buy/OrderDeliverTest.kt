/*
 * Drives the warehouse order screens under Robolectric. Each test seeds users, addresses and
 * orders into BackendServer collections, opens the order detail through the router, and taps
 * through to the delivery or renewal screen. It then reads the server records back to check the
 * state, the address, the fee fields and the balance. MineRun.next hands over each activity in the
 * order the taps start it, so the steps must follow the screen flow. The delivery test reuses one
 * screen for a failed payment and then a successful one, so the first attempt must leave the
 * balance and state as they were for the second to be judged.
 */
package com.dralania.mokeng.module.buy

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Goods kept in the warehouse: the order detail offers delivery (postage and overdue fee paid from the balance, the
 *  order then goes to the buyer's default address, waiting to be shipped; a part left to Alipay, unpaid, takes
 *  nothing) and renewal (a month's fee: 30 days more). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderDeliverTest : BackendTest() {

    @Test
    fun storedGoodsShipToTheDefaultAddress() {
        // The buyer starts with a balance of 50, which every later money assertion subtracts from.
        MineRun.signIn("30531", "寄存者", "money" to 50)
        BackendServer.coll("userAddresses").add(JsonObject().apply {
            addProperty("id", "a531"); addProperty("userId", "30531"); addProperty("reciver", "李收货"); addProperty("mobile", "13900000531")
            addProperty("areaAddress", "杭州市"); addProperty("address", "文二路2号"); addProperty("fullAddress", "杭州市 文二路2号"); addProperty("isDefault", 1)
        })
        // The order is built on the shared template in state 142. reciver and fullAddress are
        // removed, so the address shown and later stored can only come from the default address
        // seeded above.
        BackendServer.coll("orders").add(OrderListTest.order("o531", "30531", "30599", "寄存手办", 142).apply {
            addProperty("expressMoney", 12.0); addProperty("overdueMoney", 3.0); addProperty("shelfState", 0)
            remove("reciver"); remove("fullAddress")
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o531").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        val delivery = detail.getString(R.string.delivery)
        // The bottom-right button is tapped only after the delivery label shows, because the
        // detail fills in after loading.
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains(delivery) })
        detail.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        val deliver = MineRun.next<OrderDeliverActivity>()
        assertTrue("deliver: ${AppRun.texts(deliver)}", AppRun.waitUntil { AppRun.texts(deliver.findViewById<View>(R.id.proto_order_address_layout)).contains("杭州市 文二路2号") })
        assertTrue(AppRun.waitUntil { AppRun.texts(deliver).any { it.contains("¥15") } }) // the balance part: postage 12 + overdue 3
        // Putting 6.5 of the 15 on the balance leaves 8.5 to Alipay. The failure toast, the
        // balance still at 50 and the state still at 142 show that the balance part is not taken
        // when the Alipay step fails.
        useBalance(deliver, "6.5")   // the rest by Alipay, whose stand-in leaves it unpaid: the balance part is not taken
        deliver.findViewById<View>(R.id.proto_order_submit).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == deliver.getString(R.string.ali_pay_failed) })
        assertEquals(50.0, BackendServer.find("users", "id", "30531").get("money").asDouble, 0.001)
        assertEquals(142, BackendServer.find("orders", "id", "o531").get("state").asInt)
        // Covering all 15 from the balance leaves nothing to Alipay, so the confirm dialog alone
        // completes the payment. The order moves to state 201, the default address is copied onto
        // it, and 50 − 15 = 35 is left.
        useBalance(deliver, "15")
        deliver.findViewById<View>(R.id.proto_order_submit).performClick()
        MineRun.inDialog(deliver.getString(R.string.confirm_and_pay)).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o531").get("state").asInt == 201 })
        assertEquals("杭州市 文二路2号", BackendServer.find("orders", "id", "o531").get("fullAddress").asString)
        assertEquals(35.0, BackendServer.find("users", "id", "30531").get("money").asDouble, 0.001)
        assertTrue(AppRun.waitUntil { deliver.isFinishing })
    }

    /**
     * Opens the amount dialog from the balance line, types amount and confirms. The dialog is
     * found by its edit_content view, and the two !! fail the test if no such dialog or window
     * shows.
     */
    private fun useBalance(page: OrderDeliverActivity, amount: String) {
        page.findViewById<View>(R.id.proto_order_money_used).performClick()
        val dialog = AppRun.dialog { it.findViewById<View>(R.id.edit_content) != null }!!.window!!.decorView
        dialog.findViewById<android.widget.EditText>(R.id.edit_content).setText(amount)
        dialog.findViewById<View>(R.id.btn_pos).performClick()
    }

    @Test
    fun renewalPaysAMonthAndClearsTheOverdueFee() {
        MineRun.signIn("30532", "续存者", "money" to 100)
        // The renewal fee of 20 plus the overdue fee of 5 gives the ¥25 checked on the renewal
        // screen. surplusTime starts at 0.
        BackendServer.coll("orders").add(OrderListTest.order("o532", "30532", "30599", "续存手办", 142).apply {
            addProperty("monthDepositMoney", 20.0); addProperty("overdueMoney", 5.0); addProperty("surplusTime", 0)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o532").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        assertTrue(AppRun.waitUntil { detail.findViewById<View>(R.id.order_detail_deposit_renewal).isShown })
        detail.findViewById<View>(R.id.order_detail_deposit_renewal).performClick()
        val renew = MineRun.next<OrderDepositRenewalActivity>()
        assertTrue("renew: ${AppRun.texts(renew)}", AppRun.waitUntil { AppRun.texts(renew).any { it.contains("¥25") } })
        renew.findViewById<View>(R.id.proto_order_submit).performClick()
        MineRun.inDialog(renew.getString(R.string.confirm_and_pay)).performClick()
        // 30 × 86,400 = 2,592,000 seconds, which is 30 days. The same payment zeroes overdueMoney
        // and takes 25 from 100, leaving 75.
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o532").get("surplusTime").asInt == 30 * 86_400 })
        assertEquals(0.0, BackendServer.find("orders", "id", "o532").get("overdueMoney").asDouble, 0.001)
        assertEquals(75.0, BackendServer.find("users", "id", "30532").get("money").asDouble, 0.001)
        assertTrue(AppRun.waitUntil { renew.isFinishing })
    }
}
