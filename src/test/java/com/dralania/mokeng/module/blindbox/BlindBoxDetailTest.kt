/*
 * Drives the blind-box detail page against the stub backend: each test seeds a product and a user,
 * launches the app, opens the detail route with KEY_ID, acts on the page and reads the backend
 * rows back. boxDetail builds a box with one prize for each given stock and opens it, and reserve
 * then works on that page, so boxDetail must run first. The pay tests compare the user's money,
 * the box's stocks and the user's orders and cabinet rows before and after paying.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Activity
import org.robolectric.annotation.Config
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ch.ielse.view.SwitchView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Blind-box detail (/PAGE/blindBox/detail) opened by id for a logged-in user; buying boxes from it. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxDetailTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun detailShowsTheServersBox() {
        Goods.add("products", """{"id":"bx1","name":"深海盲盒 第一弹","coverPic":"","imgUrls":[],"presentPrice":"39.00",
            "stock":8,"totalStock":8,"state":12,"type":1,"userId":"10001","userName":"深海社","intro":"六款随机"}""")
        Goods.login("bxu1")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/blindBox/detail") { withString("KEY_ID", "bx1") }!!
        assertTrue("detail shows the box: ${AppRun.texts(detail)}", Goods.shows(detail, "深海盲盒 第一弹", "39"))
        // The header strip fills only after the page's data arrives, so its child count is polled
        // rather than read once.
        val strip = detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.blindbox_detail_header_recycler)
        assertTrue(AppRun.waitUntil { strip.childCount > 0 })
        // The seeded stock is 8, so no row in the strip may read sold out.
        assertTrue("a box with stock is not sold out", AppRun.texts(strip).none { it == "已售罄" })
        // on a 360x740dp phone the page scrolls above its draw buttons, which stay in the window
        assertTrue(listOf(R.id.blindbox_detail_open, R.id.blindbox_detail_open_five).all { AppRun.onScreen(detail.findViewById(it)) })
    }

    /** A blind box of 39 a box whose prizes have the given stocks, opened on its detail page by [user]. */
    private fun boxDetail(id: String, user: String, money: Int, stocks: List<Int>): Pair<JsonObject, Activity> {
        // Each stock becomes one prize with id "<box>-<index>" and label "<box> 款<n>", with n
        // counted from 1; for listOf(1, 1) the prizes are bx2-0 and bx2-1, and stock and
        // totalStock are their sum, 2.
        val prizes = stocks.mapIndexed { i, s -> """{"id":"$id-$i","imgUrl":"","stock":$s,"skuProperties":"$id 款${i + 1}"}""" }
        val box = Goods.add("products", """{"id":"$id","product":{"id":"$id","name":"深海盲盒 第二弹","coverPic":"","bannerPic":"",
            "presentPrice":39.0,"stock":${stocks.sum()},"totalStock":${stocks.sum()},"state":12,"type":1},
            "boxArr":[${prizes.joinToString(",")}],"boxBannerArr":[{"imgUrl":"","stock":0}],"image":[],"reply":[]}""")
        Goods.login(user, money)
        val detail = AppRun.open(AppRun.launch(), "/PAGE/blindBox/detail") { withString("KEY_ID", id) }!!
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "深海盲盒 第二弹", "39.00"))
        return box to detail
    }

    /** Taps [button] of the detail and, in the reserve sheet, agrees to the terms once the balance to use is filled in. */
    private fun reserve(detail: Activity, button: Int): View {
        // The sheet already attached under this tag, if any, is remembered so the wait below
        // accepts only a newly shown one; otherwise a second call, as in the sold-out part of the
        // short-balance test, could return the old sheet at once.
        val before = (detail as FragmentActivity).supportFragmentManager.findFragmentByTag("Dialog_BlindBox_Reserve")
        Goods.tap(detail.findViewById(button))
        var sheet: View? = null
        AppRun.waitUntil { sheet = detail.supportFragmentManager.findFragmentByTag("Dialog_BlindBox_Reserve")?.takeIf { it !== before }?.view; sheet != null }
        val agree = sheet!!.findViewById<SwitchView>(R.id.blindbox_reserve_switch)
        // The ACTION_UP event is sent only while the switch is off, so the agreement ends up on
        // whether or not it already was.
        if (!agree.isOpened) agree.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The sheet is handed back only once its balance field shows a "¥" amount, so callers tap
        // the sure button on a filled sheet.
        assertTrue(AppRun.waitUntil { sheet!!.findViewById<TextView>(R.id.user_money_use).text.contains("¥") })
        return sheet!!
    }

    /**
     * Rows without a userId yield null from the safe call and never match the user.
     */
    private fun mine(coll: String, user: String) = BackendServer.coll(coll).map { it.asJsonObject }.filter { it["userId"]?.asString == user }

    @Test
    fun balanceCoveringTheBoxPaysItAndItsPrizeIsInTheCabinet() {
        val (box, detail) = boxDetail("bx2", "bxu2", 100, listOf(1, 1))
        reserve(detail, R.id.blindbox_detail_open).findViewById<View>(R.id.blindbox_reserve_sure).performClick()
        Goods.tapInDialog("确认支付")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "支付成功" })

        // 100 - 39 = 61 is left once the balance alone pays for one box.
        assertEquals(61.0, BackendServer.find("users", "id", "bxu2")["money"].asDouble, 0.001)
        val won = mine("boxCabinet", "bxu2")
        assertEquals(1, won.size)
        // The drawn prize leaves both counts: totalStock goes from 2 to 1, and the prize stocks, 1
        // + 1, sum to 1.
        assertEquals(1, box["product"].asJsonObject["totalStock"].asInt)
        assertEquals(1, box["boxArr"].asJsonArray.sumOf { it.asJsonObject["stock"].asInt })
        // Started activities are forgotten so that next returns the cabinet opened by this tap.
        AppRun.forgetStarted()
        detail.findViewById<View>(R.id.blindbox_detail_cabinet).performClick()
        val cabinet = AppRun.next(BlindBoxCabinetActivity::class.java)!!
        assertTrue("cabinet: ${AppRun.texts(cabinet)}", Goods.shows(cabinet, won[0]["skuProperties"].asString))
    }

    @Test
    fun shortBalanceLeavesFiveBoxesToPayAndASoldOutBoxIsRefused() {
        val (box, detail) = boxDetail("bx3", "bxu3", 100, listOf(1, 1, 1, 1, 1, 1))
        reserve(detail, R.id.blindbox_detail_open_five).findViewById<View>(R.id.blindbox_reserve_sure).performClick()
        // Five boxes at 39 cost 195, more than the balance of 100, so the rest is passed on to the
        // pay dialog.
        assertTrue("the rest goes to the pay sheet", Game.shows(Game.dialog(detail, "Dialog_BlindBox_Pay")!!, "195.00"))
        val order = mine("orders", "bxu3").single()
        // payMoney is 195 - 100 = 95, the part the balance leaves; the state must read 101.
        assertEquals(listOf(101.0, 195.0, 95.0), listOf("state", "orderMoney", "payMoney").map { order[it].asDouble })
        // Before the pay dialog completes nothing is taken: the balance stays 100, the cabinet
        // stays empty and totalStock stays 6.
        assertEquals(100.0, BackendServer.find("users", "id", "bxu3")["money"].asDouble, 0.001)
        assertTrue(mine("boxCabinet", "bxu3").isEmpty())
        assertEquals(6, box["product"].asJsonObject["totalStock"].asInt)

        // the last boxes went to others while the page was open: the next order is refused
        box["boxArr"].asJsonArray.forEach { it.asJsonObject.addProperty("stock", 0) }
        // The page still shows the old stock, so the refusal can only come when the order is paid.
        reserve(detail, R.id.blindbox_detail_open).findViewById<View>(R.id.blindbox_reserve_sure).performClick()
        Goods.tapInDialog("确认支付")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "库存不足" })
        assertEquals(100.0, BackendServer.find("users", "id", "bxu3")["money"].asDouble, 0.001)
    }
}
