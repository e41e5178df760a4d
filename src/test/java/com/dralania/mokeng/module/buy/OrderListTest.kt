/*
 * Checks the buyer's order list and order detail, and holds helpers the other order tests share.
 * order builds a full order record, which tests adjust with apply before adding it to
 * BackendServer. row, tapInRow and tapRow find a list row by its shown text so a test can tap into
 * it. The list test checks that only orders bought by the signed-in user appear and that
 * confirming receipt changes the stored state. The transfer test checks that the reminder number
 * is read-only and that lines a transfer lacks are absent.
 */
package com.dralania.mokeng.module.buy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import stubs.server.BackendServer

/** My purchases from the mine tab list the user's own bought orders; a delivered order opens its detail, where
 *  confirming receipt moves it on to review. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough for every row of the list
class OrderListTest : BackendTest() {

    companion object {
        /**
         * Fills every field the list and detail read. orderCode is MK followed by the id, so o302
         * shows as MKo302. orderType 20, buyCounts 1 and orderMoney 299 are defaults that callers
         * override with apply.
         */
        fun order(id: String, buyer: String, seller: String, name: String, state: Int) = JsonObject().apply {
            addProperty("id", id); addProperty("buyerId", buyer); addProperty("sellerId", seller); addProperty("pName", name)
            addProperty("orderCode", "MK$id"); addProperty("state", state); addProperty("orderType", 20); addProperty("buyCounts", 1)
            addProperty("orderMoney", 299.0); addProperty("aheadMoney", 0.0); addProperty("targetName", "卖家$seller")
            addProperty("createTime", "2026-12-01 10:00:00"); addProperty("reciver", "王收货"); addProperty("fullAddress", "杭州市 文三路1号")
        }

        /** The list row that shows [text]. */
        fun row(a: Activity, text: String): View {
            // Depth-first search for the first shown TextView whose text equals text exactly;
            // hidden views and partial matches are skipped.
            fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // Fails with a NullPointerException when no shown view has the text. From the match it
            // climbs parents to the direct child of a RecyclerView, which is the row. A text
            // outside any RecyclerView ends in a failed cast once the climb passes the window's
            // root view.
            var row = find(a.window.decorView)!!
            while (row.parent !is RecyclerView) row = row.parent as View
            return row
        }

        /** Taps [id] in the list row that shows [text]. */
        fun tapInRow(a: Activity, text: String, id: Int) = row(a, text).findViewById<View>(id).performClick()

        fun tapRow(a: Activity, text: String) = row(a, text).performClick()
    }

    @Test
    fun listsOwnPurchasesAndOpensDetail() {
        MineRun.signIn("30301", "买家")
        BackendServer.coll("orders").apply {
            // o301 and o302 are bought by the signed-in user. o303 has them as seller, and o304
            // involves neither, so only the first two may be listed.
            add(order("o301", "30301", "30999", "手办甲", 101)); add(order("o302", "30301", "30999", "雕像乙", 211))
            add(order("o303", "30888", "30301", "卖出丙", 201)); add(order("o304", "30888", "30999", "别人丁", 101))
        }
        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_bug).performClick()
        val list = MineRun.next<BuyHomeActivity>()
        assertTrue("list: ${AppRun.texts(list)}", AppRun.waitUntil { AppRun.texts(list).contains("手办甲") })
        // Filtering to the four product names drops the other screen texts. The check then covers
        // both which orders are listed and that 雕像乙 comes before 手办甲.
        assertEquals(listOf("雕像乙", "手办甲"), AppRun.texts(list).filter { it in listOf("手办甲", "雕像乙", "卖出丙", "别人丁") })

        tapInRow(list, "雕像乙", R.id.buy_item_detail)
        val detail = MineRun.next<OrderDetailActivity>()
        assertTrue("detail: ${AppRun.texts(detail)}", AppRun.waitUntil { AppRun.texts(detail).any { it.contains("MKo302") } })

        val confirm = detail.getString(R.string.received_confirm)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains(confirm) })
        detail.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        val ok = "确定"
        fun find(v: View): View? = if (v is TextView && v.text.toString() == ok) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The dialog is chosen as the one holding a 确定 text, and the same search clicks that text
        // inside it. State 301 below shows the receipt reached the server.
        find(AppRun.dialog { find(it) != null }!!.window!!.decorView)!!.performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o302").get("state").asInt == 301 })
    }

    /** A transfer order waiting for its balance (121): the reminder number shows, read-only and without 保存 (a
     *  transfer's number is saved only while unpaid, 101); a transfer has no postage line, nor coupon or balance lines
     *  when neither was used. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun transferOrderAwaitingItsBalanceShowsItsNumberReadOnly() {
        MineRun.signIn("30311", "转让买家")
        BackendServer.coll("orders").add(order("o311", "30311", "30999", "转让手办", 121).apply {
            addProperty("orderType", 30); addProperty("expressType", 0); addProperty("remindMobile", "13800003111")
            // 86,400,000 ms puts the balance deadline one day after now.
            addProperty("supplementEndTime", System.currentTimeMillis() + 86_400_000)
        })
        val home = MineRun.mineTab()
        val detail = AppRun.open(home, "/PAGE/order/detail") { withString("KEY_ID", "o311") }!!
        val phone = detail.findViewById<EditText>(R.id.order_detail_transfer_phone)
        assertTrue("detail: ${AppRun.texts(detail)}", AppRun.waitUntil { phone.isShown && phone.text.toString() == "13800003111" })
        // Read-only is judged by the field not taking focus.
        assertTrue("read-only", !phone.isFocusable)
        assertTrue("no 保存", !detail.findViewById<View>(R.id.order_detail_transfer_phone_btn).isShown)
        val texts = AppRun.texts(detail)
        // Neither the free-postage label nor a zero deduction line may appear among the page's
        // texts.
        assertTrue(texts.toString(), listOf(detail.getString(R.string.free_postage), "-¥0.00").none { it in texts })
        assertTrue(phone.width > 0 && AppRun.contrast(phone) >= 3.0)
        // the chat icon a transfer shows carries 联系卖家, whole and readable
        val chat = MineRun.withText(detail.window.decorView, "联系卖家") as TextView
        // The chat label must be reachable by scrolling. Its text layout must fit within the
        // view's height, so no line is clipped, and its contrast must reach 3.0.
        assertTrue(AppRun.onScreen(chat, scrolled = true) && chat.layout.height <= chat.height && AppRun.contrast(chat) >= 3.0)
    }
}
