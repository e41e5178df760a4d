/*
 * Follows a refund request from both sides: the buyer's request and the seller's agreement or
 * refusal, with server records read after each step. The buyer test runs across several screens in
 * one flow. It opens the tracking screen, then opens the refund form from the detail's action
 * button, then picks up the list screen that follows submission. MineRun.signIn is called again
 * midway to switch to the seller, whose refund detail is opened with KEY_BOOLEAN true. pickReason
 * is how both the request form and the refusal form choose a reason.
 */
package com.dralania.mokeng.module.buy

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A delivered order's detail shows its parcel tracking; the buyer asks for a refund (a reason is needed), the
 *  order then opens its refund detail from my purchases, and the seller's agreement pays the buyer back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderRefundTest : BackendTest() {

    /** Ticks [reason] in the reasons sheet once it shows (after the progress dialog of fetching them). */
    private fun pickReason(reason: String) {
        // Waits for any dialog whose texts include reason, and fails with a message naming the
        // reason when none shows.
        val sheet = AppRun.dialog { AppRun.texts(it).contains(reason) } ?: throw AssertionError("no sheet shows $reason")
        (MineRun.withText(sheet.window!!.decorView, reason)!!.parent as View).findViewById<View>(R.id.order_refund_reason_checkbox).performClick()
        // The result of this wait is ignored, so the next step runs whether or not the sheet has
        // closed.
        AppRun.waitUntil { !sheet.isShowing }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun trackingRefundAndRefundDetail() {
        // The seller account is created first because the test later signs in as it.
        MineRun.addUser("30599", "卖家")
        // A balance of 10, so refunding the 299 order money should leave 309.
        MineRun.signIn("30501", "买家", "money" to 10)
        BackendServer.coll("orders").add(OrderListTest.order("o501", "30501", "30599", "手办退", 211).apply {
            addProperty("expressCode", "SF501"); addProperty("expressCompany", "顺丰速运")
        })
        // The tracking record is matched by nu, equal to the order's expressCode SF501. Its two
        // entries are stored oldest first.
        BackendServer.coll("expressTracks").add(JsonObject().apply {
            addProperty("nu", "SF501")
            add("data", JsonArray().apply {
                add(JsonObject().apply { addProperty("ftime", "2026-12-02 09:00:00"); addProperty("context", "快件已揽收") })
                add(JsonObject().apply { addProperty("ftime", "2026-12-03 18:00:00"); addProperty("context", "快件已签收") })
            })
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o501").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        assertTrue("detail: ${AppRun.texts(detail)}", AppRun.waitUntil { AppRun.texts(detail).contains("快件已签收") })
        // on a 360x740dp phone each part takes the room it needs and the page scrolls to each
        assertTrue(listOf(R.id.order_detail_receive_address, R.id.order_detail_receive_phone, R.id.order_detail_seller_chat,
            R.id.order_detail_action_button).all { AppRun.onScreen(detail.findViewById(it), scrolled = true) })

        detail.findViewById<View>(R.id.order_detail_express_layout).performClick()
        val express = MineRun.next<OrderExpressActivity>()
        assertTrue("express: ${AppRun.texts(express)}", AppRun.waitUntil { AppRun.texts(express).contains("快件已揽收") })
        // The tracking screen lists the company and the number, then the entries newest first:
        // 快件已签收 before 快件已揽收, the reverse of how they were stored.
        assertEquals(listOf("顺丰速运", "SF501", "快件已签收", "快件已揽收"),
            AppRun.texts(express).filter { it in listOf("顺丰速运", "SF501", "快件已签收", "快件已揽收") })

        detail.findViewById<View>(R.id.order_detail_action_button).performClick()
        val refund = MineRun.next<OrderRefundActivity>()
        // Submitting before a reason is picked must be met with the no-reason toast.
        refund.findViewById<View>(R.id.header_right).performClick()   // no reason yet
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == refund.getString(R.string.no_refund_reason_added) })
        refund.findViewById<View>(R.id.order_refund_reason).performClick()
        pickReason("拍错了")
        refund.findViewById<View>(R.id.header_right).performClick()
        // A submitted request moves the order to 401 and stores an orderRefunds record carrying
        // the picked reason.
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o501").get("state").asInt == 401 })
        val asked = BackendServer.find("orderRefunds", "orderId", "o501")
        assertEquals("拍错了", asked.get("refundReason").asString)

        val list = MineRun.next<BuyHomeActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("手办退") })
        OrderListTest.tapInRow(list, "手办退", R.id.buy_item_detail)
        val refundDetail = MineRun.next<OrderRefundDetailActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(refundDetail).contains("退款原因：拍错了") })
        assertTrue(AppRun.texts(refundDetail).toString(), AppRun.texts(refundDetail).contains("退款申请中，等待卖家处理"))

        // the seller agrees: the order is refunded and what the buyer paid goes back to their balance
        MineRun.signIn("30599", "卖家")
        // With KEY_BOOLEAN true the refund detail shows the seller's 同意退款 action, as the wait
        // below checks.
        ARouter.getInstance().build("/PAGE/order/detail/refund").withString("KEY_ID", "o501").withBoolean("KEY_BOOLEAN", true).navigation(list)
        val sellerView = MineRun.next<OrderRefundDetailActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(sellerView).contains("同意退款") })
        MineRun.withText(sellerView.window.decorView, "同意退款")!!.performClick()
        MineRun.inDialog("确定").performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o501").get("state").asInt == 411 })
        // 10 + 299 = 309: the whole orderMoney goes back to the buyer's balance once the state
        // reaches 411.
        assertEquals(309.0, BackendServer.find("users", "id", "30501").get("money").asDouble, 0.001)
    }

    /** The seller refuses an application on the refusal screen (a reason picked): the refund ends refused and the
     *  order goes back to where it was, no money moving. */
    @Test
    fun sellerRefusalPutsTheOrderBack() {
        MineRun.addUser("30699", "买家二", "money" to 0)
        MineRun.signIn("30698", "卖家二")
        // The order is seeded at 201, and the refund record keeps orderState 201. Only afterwards
        // is the order moved to 401, so the refusal can be seen returning it to 201.
        BackendServer.coll("orders").add(OrderListTest.order("o601r", "30699", "30698", "手办拒", 201))
        BackendServer.coll("orderRefunds").add(JsonObject().apply {
            addProperty("id", "rf601"); addProperty("orderId", "o601r"); addProperty("buyerId", "30699"); addProperty("sellerId", "30698")
            addProperty("pName", "手办拒"); addProperty("pNum", 1); addProperty("pPrice", 299.0); addProperty("refundMoney", 299.0)
            addProperty("refundReason", "不想要了"); addProperty("state", 0); addProperty("orderState", 201)
        })
        BackendServer.find("orders", "id", "o601r").addProperty("state", 401)
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail/refund").withString("KEY_ID", "o601r").withBoolean("KEY_BOOLEAN", true).navigation(home)
        val detail = MineRun.next<OrderRefundDetailActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains("拒绝退款") })
        MineRun.withText(detail.window.decorView, "拒绝退款")!!.performClick()
        val refuse = MineRun.next<OrderRefundRefuseActivity>()
        refuse.findViewById<View>(R.id.order_refund_reason).performClick()
        pickReason("商品已发出")
        refuse.findViewById<View>(R.id.header_right).performClick()
        // State 2 and the picked refuseReason show the refusal was stored on the refund record.
        // The order back at 201 and the buyer's balance still at 0 show that no money moved.
        assertTrue(AppRun.waitUntil { BackendServer.find("orderRefunds", "id", "rf601").get("state").asInt == 2 })
        assertEquals("商品已发出", BackendServer.find("orderRefunds", "id", "rf601").get("refuseReason").asString)
        assertEquals(201, BackendServer.find("orders", "id", "o601r").get("state").asInt)
        assertEquals(0, BackendServer.find("users", "id", "30699").get("money").asInt)
        AppRun.waitUntil { refuse.isFinishing }
    }
}
