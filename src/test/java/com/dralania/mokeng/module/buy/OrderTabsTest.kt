/*
 * Checks the red dots and contents of the buyer's and seller's order tabs, and the combined
 * payment of balances due. dotted walks a view tree for tab titles whose badge is dot-sized and
 * returns their texts in tree order; both tests compare its result with an expected tab list. The
 * buyer test opens fast pay, ticks the one seller, and checks the total, the tick colour and the
 * layout. It then carries the payment through the confirm and pay sheets to the Alipay order data,
 * and ends on the business list. The seller test taps each tab in turn and reads the page the
 * pager is showing.
 */
package com.dralania.mokeng.module.buy

import android.view.View
import android.view.ViewGroup
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.mine.MineRun
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R
import stubs.server.BackendServer

/** My purchases: a red dot on each tab holding an order; the orders whose balance is due to pay together, by seller, at
 *  the sum the pay sheet shows; the business center lists only business orders. My sales: the seller's own tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderTabsTest : BackendTest() {

    /** The tab titles that carry a red dot (a small dot by the title, not a bar the tab's height), in order. */
    private fun dotted(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // A badge counts only when it is square and its height is at least 1 pixel and below
            // half the tab's height. A 12×12 badge on a 48-pixel tab is a dot. A bar as tall as
            // the tab does not count, nor does a badge still at height 0. The title text is read
            // through a cast to ClipPagerTitleView.
            if (v is BadgePagerTitleView) { v.badgeView?.let { b -> if (b.width == b.height && b.height in 1 until v.height / 2) out += (v.innerPagerTitleView as ClipPagerTitleView).text } }
            else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun dotsMergedPayAndBusinessOrders() {
        MineRun.signIn("32901", "剁手党")
        MineRun.addUser("32902", "店铺甲")
        BackendServer.coll("orders").apply {
            // Orders in states 101, 121, 122 and 301, plus a business order at 201, all bought by
            // the signed-in user from 店铺甲.
            add(OrderListTest.order("o3291", "32901", "32902", "待付甲", 101))
            add(OrderListTest.order("o3292", "32901", "32902", "补款乙", 121).apply { addProperty("supplementMoney", 250.0)
                addProperty("pId", "pp3292"); addProperty("expressType", 2); addProperty("expressMoney", 8.0) })
            add(OrderListTest.order("o3295", "32901", "32902", "补款戊", 122).apply { addProperty("supplementMoney", 100.5); addProperty("pId", "pp3295") })
            add(OrderListTest.order("o3293", "32901", "32902", "待评丙", 301))
            add(OrderListTest.order("o3294", "32901", "32902", "批发丁", 201).apply { addProperty("business", 1) })
        }
        // o3292's listing is gone: its own postage (at the buyer's cost) counts; o3295's listing is 包邮 (its price not added)
        BackendServer.coll("protoPresells").add(com.google.gson.JsonParser.parseString("""{"id":"pp3295","type":0,"expressType":0,"expressPrice":5.0}"""))
        // The default address is what the confirm sheet shows and what both paid orders store as
        // addressId.
        BackendServer.coll("userAddresses").add(com.google.gson.JsonParser.parseString(
            """{"id":"a3291","userId":"32901","reciver":"王收","mobile":"13800003291","fullAddress":"杭州市 一号","isDefault":1}"""))
        val home = MineRun.mineTab()
        val buy = AppRun.open(home, "/PAGE/buy/home")!!
        // Waits until exactly four titles carry a dot, then checks which four they are and their
        // order.
        assertTrue(dotted(buy.window.decorView).toString() + AppRun.texts(buy), AppRun.waitUntil { dotted(buy.window.decorView).size == 4 })
        assertEquals(listOf(buy.getString(com.dralania.mokeng.R.string.wait_pay), buy.getString(com.dralania.mokeng.R.string.to_be_supplemented), buy.getString(com.dralania.mokeng.R.string.to_be_received),
            buy.getString(com.dralania.mokeng.R.string.to_be_evaluated)), dotted(buy.window.decorView))

        val pay = AppRun.open(home, "/PAGE/order/fastpay")!!
        assertTrue(AppRun.texts(pay).toString(), AppRun.waitUntil { AppRun.texts(pay).containsAll(listOf("店铺甲", "补款乙", "补款戊", "250.00", "100.50")) })
        // The order at 101 is absent from fast pay, which lists only the two orders with a balance
        // due.
        assertFalse(AppRun.texts(pay).contains("待付甲"))
        pay.findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_item_seller_check).performClick()
        val total = pay.findViewById<android.widget.TextView>(com.dralania.mokeng.R.id.order_fast_pay_money)
        // Ticking the seller selects both of its orders: 250 + 100.5 = 350.5, shown here without a
        // trailing zero.
        assertTrue("the balances due add up: ${total.text}", AppRun.waitUntil { total.text.toString() == "350.5" })
        // the seller and both its orders show the tick (the pay rows' orange dot), the seller's name above its orders,
        // each amount beside its label
        fun ticked(v: View) = android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)
            .also { v.draw(android.graphics.Canvas(it)) }.getPixel(v.width / 2, v.height / 2) == 0xFFFF7A00.toInt()
        // A view counts as ticked when the centre pixel of its drawn bitmap is exactly the orange
        // 0xFFFF7A00. The child ticks are collected by id across the whole window, and two are
        // expected, one per order.
        val checks = mutableListOf<View>()
        fun walk(v: View) { if (v.id == com.dralania.mokeng.R.id.order_fast_pay_item_child_check) checks += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(pay.window.decorView)
        assertEquals(2, checks.size)
        assertTrue(AppRun.waitUntil { (checks + pay.findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_item_seller_check)).all { ticked(it) } })
        fun y(id: Int) = IntArray(2).also { pay.findViewById<View>(id).getLocationInWindow(it) }[1]
        // each product's tick stands before its own texts, within their height
        fun at(v: View) = IntArray(2).also { v.getLocationInWindow(it) }
        // Each tick must lie left of the column holding its product name and fit within that
        // column's top and bottom.
        assertTrue(checks.all { c -> val texts = (c.parent as View).findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_item_child_product_name).parent as View
            at(c)[0] < at(texts)[0] && at(c)[1] >= at(texts)[1] && at(c)[1] + c.height <= at(texts)[1] + texts.height })
        // The seller's name must sit above the list of its orders.
        assertTrue(y(com.dralania.mokeng.R.id.order_fast_pay_item_seller_name) < y(com.dralania.mokeng.R.id.order_fast_pay_item_recycler))
        assertTrue(AppRun.texts(pay).containsAll(listOf(pay.getString(com.dralania.mokeng.R.string.deposit_paid), pay.getString(com.dralania.mokeng.R.string.balance_to_be_paid))))
        // paid together: both ids are taken, the sheet adds the one postage due, and the Alipay sign carries that sum
        pay.findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_submit).performClick()
        val confirm = Game.dialog(pay, "Order_Confirm")!!
        val sum = confirm.requireView().findViewById<android.widget.TextView>(com.dralania.mokeng.R.id.order_create_total_money)
        // The balances of 350.5 plus o3292's 8.0 postage give 358.50, shown here with two
        // decimals. The sheet must also show the default address's receiver and mobile.
        assertTrue("balances and postage: ${sum.text}", AppRun.waitUntil { Game.shows(confirm, "王收  13800003291") && sum.text.toString() == "358.50" })
        confirm.requireView().findViewById<View>(com.dralania.mokeng.R.id.order_create_submit).performClick()
        val sheet = Game.dialog(pay, "Order_Pay")!!
        assertEquals("358.50", sheet.requireView().findViewById<android.widget.TextView>(com.dralania.mokeng.R.id.product_pay_money).text.toString())
        sheet.requireView().findViewById<View>(com.dralania.mokeng.R.id.order_pay_ali_layout).performClick()
        sheet.requireView().findViewById<View>(com.dralania.mokeng.R.id.product_pay_sure).performClick()
        val sign = { com.dralania.mokeng.app.pay.AliPayEntry.getInstance().model?.toString().orEmpty() }
        // Both order ids, joined by a comma, go into out_trade_no with the same 358.50 total, read
        // from the model AliPayEntry keeps.
        assertTrue("the sign: ${sign()}", AppRun.waitUntil { sign().contains("\"out_trade_no\":\"o3292,o3295\",\"total_amount\":\"358.50\"") })
        // Each paid order stores the default address id a3291.
        assertEquals(listOf("a3291", "a3291"), listOf("o3292", "o3295").map { BackendServer.find("orders", "id", it)["addressId"].asString })

        val business = AppRun.open(home, "/PAGE/business/home")!!
        assertTrue(AppRun.texts(business).toString(), AppRun.waitUntil { AppRun.texts(business).contains("批发丁") })
        // The business list shows the order marked business and leaves out the unpaid one.
        assertFalse(AppRun.texts(business).contains("待付甲"))
    }

    @Test
    fun sellersTabsHoldTheirOwnStates() {
        MineRun.signIn("32911", "卖货郎")
        BackendServer.coll("orders").apply {
            // All three orders are sold by the signed-in user, at 121, 201 and 211, one for each
            // of the first three tabs in t. So those three tabs carry dots and to_be_evaluated
            // does not.
            add(OrderListTest.order("o3311", "32912", "32911", "待补尾款", 121).apply { addProperty("supplementMoney", 250.0) })
            add(OrderListTest.order("o3312", "32912", "32911", "待发的货", 201))
            add(OrderListTest.order("o3313", "32912", "32911", "路上的货", 211))
        }
        val sell = AppRun.open(MineRun.mineTab(), "/PAGE/sell/home")!!
        val t = listOf(R.string.wait_pay, R.string.wait_delivery, R.string.to_be_received, R.string.to_be_evaluated).map { sell.getString(it) }
        assertTrue(dotted(sell.window.decorView).toString(), AppRun.waitUntil { dotted(sell.window.decorView) == t.take(3) })
        val pager = sell.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        val names = listOf("待补尾款", "待发的货", "路上的货")
        // Each tab is selected by its title. The adapter then supplies the page at
        // pager.currentItem, which must show exactly its own order's name out of the three.
        for (i in names.indices) {
            com.dralania.mokeng.module.auction.Hall.tab(sell, t[i])
            val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem).requireView()
            assertTrue("${t[i]}: ${AppRun.texts(page)}", AppRun.waitUntil { AppRun.texts(page).filter { it in names } == listOf(names[i]) })
        }
    }
}
