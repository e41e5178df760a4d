/*
 * Two Robolectric tests drive the auction wait-pay flow against the stub backend. Each seeds a won
 * auction, a bid record and a default address, then goes from the wait-pay page to the order page
 * and pays with the balance switch on. The first test reaches the page from my auctions and checks
 * that the balance falls by the price less the coupon and that the coupon turns used. The second
 * opens the page by route with too little balance; it checks that an order is placed while the
 * auction stays unpaid and the balance is untouched. Every tap that should open a page is preceded
 * by AppRun.forgetStarted and followed by AppRun.next.
 */
package com.dralania.mokeng.module.auction

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.newversion.OperateOrderActivity
import com.dralania.mokeng.module.product.Goods
import ch.ielse.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A won auction in my auctions opens its wait-pay page; paying it from the balance takes the winning price less the best coupon. */
@RunWith(RobolectricTestRunner::class)
class AuctionWaitPayTest : BackendTest() {

    @Test
    fun wonAuctionIsPaidFromTheBalanceLessItsBestCoupon() {
        // Hall.auction writes "state":1 and then copies the fields of its last argument over it,
        // so this auction is stored with state 2.
        val won = Hall.auction("aw1", "拍得的机甲", 320.0, """{"state":2}""")
        Goods.add("auctionBonds", """{"userId":"awu1","pId":"aw1"}""")
        Goods.add("auctionRecords", """{"auctionId":"aw1","userId":"awu1","userName":"我","userAvatar":"","price":"320","showCreateTime":""}""")
        Goods.add("userAddresses", """{"id":"wa1","userId":"awu1","reciver":"赵收","mobile":"13800002222","fullAddress":"上海市 二号","isDefault":1}""")
        // The coupon takes 40 off from 100 up, and 320 reaches that, so the order is expected to
        // show -¥40 and the balance to end at 500 - (320 - 40) = 220.
        Goods.add("userCoupons", """{"id":"awc1","userId":"awu1","couponName":"满100减40","type":1,"amount":40,"fullMoney":100,"state":0,"intro":""}""")
        Goods.login("awu1", money = 500)
        val main = AppRun.launch()
        // KEY_POSITION 3 opens my auctions on its bidder sub-tab 3, where the won auction is
        // expected to be listed.
        val my = AppRun.open(main, "/PAGE/auction/my") { withInt("KEY_POSITION", 3) }!!
        assertTrue(Goods.shows(my, "拍得的机甲"))
        // Searches depth first for the shown TextView holding the auction name, then climbs its
        // parents to the view whose parent is the RecyclerView, so the click lands on the whole
        // list row and not on the label.
        fun row(v: View): View? {
            if (v is TextView && v.isShown && v.text.toString() == "拍得的机甲") {
                var p: View = v
                while (p.parent !is RecyclerView) p = p.parent as View
                return p
            }
            // Children are tried in order, and the first row found wins.
            return if (v is android.view.ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { row(v.getChildAt(it)) } else null
        }
        AppRun.forgetStarted()
        row(my.window.decorView)!!.performClick()

        val wait = AppRun.next(AuctionWaitPayActivity::class.java)!!
        // The price is a Double, so it is rendered with one decimal as ¥320.0.
        assertTrue("wait pay: ${AppRun.texts(wait)}", Goods.shows(wait, "¥320.0"))
        AppRun.forgetStarted()
        wait.findViewById<View>(R.id.product_win_button).performClick()
        val order = AppRun.next(OperateOrderActivity::class.java)!!
        assertTrue("order: ${AppRun.texts(order)}", Goods.shows(order, "赵收"))
        val coupon = order.findViewById<TextView>(R.id.bounty_order_coupon)
        assertTrue("the best coupon: ${coupon.text}", AppRun.waitUntil { coupon.text.toString() == "-¥40" })
        val balance = order.findViewById<SwitchView>(R.id.proto_order_money_checkbox)
        assertTrue(AppRun.waitUntil {   // a tap on the balance switch once the balance has come
            // A single ACTION_UP toggles the SwitchView, and it is sent only while the switch is
            // off, so a retry never flips it back once it has opened.
            if (!balance.isOpened) balance.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            balance.isOpened
        })
        order.findViewById<View>(R.id.proto_order_submit).performClick()
        Hall.tapInDialog("确定")

        // won is read again after paying, so the test relies on it being the object the server
        // holds.
        assertTrue("order: ${AppRun.texts(order)}", AppRun.waitUntil { won["paid"]?.asBoolean == true })
        // Traced: 500 - (320 - 40) = 220.
        assertEquals("320 less the coupon's 40 from 500", 220.0, BackendServer.find("users", "id", "awu1")["money"].asDouble, 0.001)
        // Coupon state 0 before the pay and 1 after it.
        assertEquals(1, BackendServer.find("userCoupons", "id", "awc1")["state"].asInt)
    }

    @Test
    fun shortBalanceLeavesTheAuctionUnpaid() {
        val won = Hall.auction("aw2", "余额不够的机甲", 320.0, """{"state":2}""")
        Goods.add("auctionRecords", """{"auctionId":"aw2","userId":"awu2","userName":"我","userAvatar":"","price":"320","showCreateTime":""}""")
        Goods.add("userAddresses", """{"id":"wa2","userId":"awu2","reciver":"钱收","mobile":"13800003333","fullAddress":"上海市 三号","isDefault":1}""")
        Goods.login("awu2", money = 100)
        val main = AppRun.launch()
        // Opens the wait-pay page by route with KEY_ID "ao-aw2" instead of going through my
        // auctions.
        val wait = AppRun.open(main, "/PAGE/auction/waitpay") { withString("KEY_ID", "ao-aw2") }!!
        assertTrue(Goods.shows(wait, "余额不够的机甲"))
        AppRun.forgetStarted()
        wait.findViewById<View>(R.id.product_win_button).performClick()
        val order = AppRun.next(OperateOrderActivity::class.java)!!
        assertTrue(Goods.shows(order, "钱收"))
        val balance = order.findViewById<SwitchView>(R.id.proto_order_money_checkbox)
        assertTrue(AppRun.waitUntil {
            if (!balance.isOpened) balance.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            balance.isOpened
        })
        order.findViewById<View>(R.id.proto_order_submit).performClick()
        Hall.tapInDialog("确定")

        // A lambda, so each call reads the orders collection again and finds the order whose
        // auctionId is aw2.
        val placed = { BackendServer.coll("orders").map { it.asJsonObject }.firstOrNull { it["auctionId"]?.asString == "aw2" } }
        assertTrue(AppRun.waitUntil { placed() != null })
        assertEquals(listOf(1, 220.0), listOf(placed()!!["goPay"].asInt, placed()!!["payMoney"].asDouble))
        // With 100 against the order's 220, the order is placed but the auction gets no paid field
        // and the balance stays at 100.
        assertTrue(won["paid"] == null)
        assertEquals(100.0, BackendServer.find("users", "id", "awu2")["money"].asDouble, 0.001)
    }
}
