/*
 * Opens two seeded orders' details in turn. The unpaid order is cancelled with the bottom-left
 * button. The closed ahead booking asks for its reserve back with the bottom-right button and a
 * confirm dialog. Order states and the user's balance in the stub backend are checked after each
 * action. The booking is then opened once more to see it marked refunded. The private detail
 * helper waits until the order number MK<id> is shown, so every action happens on a loaded screen.
 */
package com.dralania.mokeng.module.buy

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** From an order's detail: cancelling an unpaid order closes it; the reserve money of a closed ahead booking goes
 *  back to the balance, once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderCancelTest : BackendTest() {

    private fun detail(from: android.app.Activity, id: String) =
        AppRun.open(from, "/PAGE/order/detail") { withString("KEY_ID", id) }!!.also { d ->
            assertTrue(AppRun.waitUntil { AppRun.texts(d).any { it.contains("MK$id") } })
        }

    @Test
    fun cancelsAnUnpaidOrderAndGetsTheReserveBack() {
        // Starting balance 10; returning the 50 reserve makes it 60.
        MineRun.signIn("32301", "反悔的人", "money" to 10)
        BackendServer.coll("orders").apply {
            // Unpaid (101) with createTime set to now; cancelling should move it to 901.
            add(OrderListTest.order("o3231", "32301", "30999", "未付手办", 101).apply { addProperty("createTime", System.currentTimeMillis()) })
            // orderType 12 in state 904 holds an aheadMoney of 50 to claim back. After the claim
            // its state should be 911.
            add(OrderListTest.order("o3232", "32301", "30999", "预留手办", 904).apply { addProperty("orderType", 12); addProperty("aheadMoney", 50.0) })
        }
        val home = MineRun.mineTab()
        val unpaid = detail(home, "o3231")
        assertTrue(AppRun.texts(unpaid).toString(), AppRun.waitUntil { AppRun.texts(unpaid).contains("取消订单") })
        unpaid.findViewById<View>(R.id.order_detail_bottom_left).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o3231").get("state").asInt == 901 })

        val closed = detail(home, "o3232")
        assertTrue(AppRun.waitUntil { AppRun.texts(closed).contains("申请退还预留金") })
        closed.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        MineRun.inDialog("确定").performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o3232").get("state").asInt == 911 })
        assertEquals(60.0, BackendServer.find("users", "id", "32301").get("money").asDouble, 0.001)
        // Opened again, the booking shows the already-refunded label.
        val after = detail(home, "o3232")
        assertTrue(AppRun.waitUntil { AppRun.texts(after).contains("已退还预留金") })
    }
}
