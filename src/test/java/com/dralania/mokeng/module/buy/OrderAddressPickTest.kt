/*
 * Tests edits made from an unpaid order's detail screen: picking a delivery address, and saving
 * the reminder number of a transfer or a booking. Orders built by OrderListTest.order are added
 * straight to BackendServer's collections after MineRun.signIn. Each detail is opened by its route
 * with KEY_ID, and each test waits for the loaded content before it acts. Results are checked in
 * the stored order record, and reminder numbers are checked again in a freshly opened detail. The
 * private detail helper does the opening and the waiting. It also checks that the reminder field
 * and its 保存 button can be scrolled onto the screen.
 */
package com.dralania.mokeng.module.buy

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.AddressPickActivity
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** An unpaid order's detail: its receiver row opens the address pick; the picked address becomes the order's. A
 *  transfer's or a booking's reminder number saved there is the order's when its detail opens again. */
@RunWith(RobolectricTestRunner::class)
class OrderAddressPickTest : BackendTest() {

    @Test
    fun picksAddressForUnpaidOrder() {
        MineRun.signIn("31401", "改地址")
        // State 101 marks the order unpaid.
        BackendServer.coll("orders").add(OrderListTest.order("o401", "31401", "31999", "待付手办", 101))
        BackendServer.coll("userAddresses").add(JsonObject().apply {
            addProperty("id", "a401"); addProperty("userId", "31401"); addProperty("reciver", "赵新址"); addProperty("mobile", "13900001111")
            addProperty("areaAddress", "北京市 海淀区"); addProperty("address", "中关村1号"); addProperty("fullAddress", "北京市 海淀区 中关村1号")
            // The address added for this user; its receiver text is the row tapped in the pick
            // list below.
            addProperty("isDefault", 1)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o401").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        // Waits for the detail to load with the order's existing receiver before the receiver row
        // is tapped.
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).any { it.contains("王收货") } })

        detail.findViewById<View>(R.id.order_detail_receive_layout).performClick()
        val pick = MineRun.next<AddressPickActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(pick).contains("赵新址") })
        OrderListTest.tapRow(pick, "赵新址")
        // Tapping a row ends the pick screen at once.
        assertTrue(pick.isFinishing)
        // Robolectric does not pass a finished screen's result back to its caller by itself, so
        // the pick screen's result intent is handed to the detail here.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).any { it.contains("赵新址") } })
        // The stored order now carries the picked address's fullAddress.
        assertEquals("北京市 海淀区 中关村1号", BackendServer.find("orders", "id", "o401").get("fullAddress").asString)
    }

    /** Opens order [id]'s detail and waits for its reminder number [field] to read [number]. */
    private fun detail(from: Activity, id: String, field: Int, number: String) =
        AppRun.open(from, "/PAGE/order/detail") { withString("KEY_ID", id) }!!.also { d ->
            assertTrue(AppRun.texts(d).toString(), AppRun.waitUntil { d.findViewById<EditText>(field).text.toString() == number })
            // With scrolled = true, views count as shown if they can be scrolled into the
            // configured 360×740dp window.
            assertTrue("the field and 保存 show", AppRun.onScreen(d.findViewById(field), scrolled = true) && AppRun.onScreen(MineRun.withText(d.window.decorView, "保存")!!, scrolled = true))
        }

    /** An unpaid transfer (101): 保存 with the number unchanged or emptied is refused by the app, a malformed one by
     *  the server; a new number is saved and shows when the detail opens again. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun savesTheReminderNumberOfATransfer() {
        MineRun.signIn("31402", "改提醒")
        BackendServer.coll("orders").add(OrderListTest.order("o402", "31402", "31999", "转让手办", 101).apply {
            // orderType 30 marks a transfer. payEndTime is set 600 000 ms, ten minutes, after now.
            addProperty("orderType", 30); addProperty("remindMobile", "13800000001"); addProperty("payEndTime", System.currentTimeMillis() + 600_000) })
        val home = MineRun.mineTab()
        val detail = detail(home, "o402", R.id.order_detail_transfer_phone, "13800000001")
        val phone = detail.findViewById<EditText>(R.id.order_detail_transfer_phone)
        // Types a number, taps 保存 and waits for the toast that outcome must show.
        fun save(number: String, says: String) {
            phone.setText(number)
            AppRun.tap(detail, "保存")
            assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == says })
        }
        // The number already saved is refused by the app as unchanged.
        save("13800000001", detail.getString(R.string.pls_edit_phone_number))
        // A blank number asks for one to be filled in.
        save(" ", detail.getString(R.string.fill_in_phone_number))
        // A seven-digit number passes the app but is rejected by the server with this message.
        save("1380000", "请输入正确的手机号")
        // None of the three refused saves changed the stored number.
        assertEquals("13800000001", BackendServer.find("orders", "id", "o402").get("remindMobile").asString)
        save("13900002222", detail.getString(R.string.edit_completion))
        assertEquals("13900002222", BackendServer.find("orders", "id", "o402").get("remindMobile").asString)
        // The detail is closed and opened anew, so the field is loaded from the server again.
        detail.finish()
        detail(home, "o402", R.id.order_detail_transfer_phone, "13900002222")
    }

    /** A booking whose balance is due (111) saves its reminder number through its own field and 保存. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun savesTheReminderNumberOfABooking() {
        MineRun.signIn("31403", "订提醒")
        BackendServer.coll("orders").add(OrderListTest.order("o403", "31403", "31999", "预定手办", 111).apply {
            // orderType 10 with a reserve of 50 and a supplement of 249 makes it a booking, which
            // shows its own reminder field.
            addProperty("orderType", 10); addProperty("reserveMoney", 50.0); addProperty("supplementMoney", 249.0); addProperty("remindMobile", "13800000003") })
        val home = MineRun.mineTab()
        val detail = detail(home, "o403", R.id.order_detail_book_text4_value, "13800000003")
        detail.findViewById<EditText>(R.id.order_detail_book_text4_value).setText("13900003333")
        AppRun.tap(detail, "保存")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == detail.getString(R.string.edit_completion) })
        detail.finish()
        detail(home, "o403", R.id.order_detail_book_text4_value, "13900003333")
    }
}
