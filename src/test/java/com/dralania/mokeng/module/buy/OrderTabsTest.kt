package com.dralania.mokeng.module.buy

import android.view.View
import android.view.ViewGroup
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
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
import stubs.server.BackendServer

/** My purchases: a red dot on each tab holding an order; the orders whose balance is due to pay together, by seller; the
 *  business center lists only business orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderTabsTest : BackendTest() {

    /** The tab titles that carry a red dot, in order. */
    private fun dotted(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is BadgePagerTitleView) { if (v.badgeView != null) out += (v.innerPagerTitleView as ClipPagerTitleView).text }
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
            add(OrderListTest.order("o3291", "32901", "32902", "待付甲", 101))
            add(OrderListTest.order("o3292", "32901", "32902", "补款乙", 121).apply { addProperty("supplementMoney", 250.0) })
            add(OrderListTest.order("o3295", "32901", "32902", "补款戊", 122).apply { addProperty("supplementMoney", 100.5) })
            add(OrderListTest.order("o3293", "32901", "32902", "待评丙", 301))
            add(OrderListTest.order("o3294", "32901", "32902", "批发丁", 201).apply { addProperty("business", 1) })
        }
        val home = MineRun.mineTab()
        val buy = AppRun.open(home, "/PAGE/buy/home")!!
        assertTrue(dotted(buy.window.decorView).toString() + AppRun.texts(buy), AppRun.waitUntil { dotted(buy.window.decorView).size == 4 })
        assertEquals(listOf(buy.getString(com.dralania.mokeng.R.string.wait_pay), buy.getString(com.dralania.mokeng.R.string.to_be_supplemented), buy.getString(com.dralania.mokeng.R.string.to_be_received),
            buy.getString(com.dralania.mokeng.R.string.to_be_evaluated)), dotted(buy.window.decorView))

        val pay = AppRun.open(home, "/PAGE/order/fastpay")!!
        assertTrue(AppRun.texts(pay).toString(), AppRun.waitUntil { AppRun.texts(pay).containsAll(listOf("店铺甲", "补款乙", "补款戊", "250.00", "100.50")) })
        assertFalse(AppRun.texts(pay).contains("待付甲"))
        pay.findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_item_seller_check).performClick()
        val total = pay.findViewById<android.widget.TextView>(com.dralania.mokeng.R.id.order_fast_pay_money)
        assertTrue("the balances due add up: ${total.text}", AppRun.waitUntil { total.text.toString() == "350.5" })
        // the seller and both its orders show the tick (the pay rows' orange dot), the seller's name above its orders,
        // each amount beside its label
        fun ticked(v: View) = android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)
            .also { v.draw(android.graphics.Canvas(it)) }.getPixel(v.width / 2, v.height / 2) == 0xFFFF7A00.toInt()
        val checks = mutableListOf<View>()
        fun walk(v: View) { if (v.id == com.dralania.mokeng.R.id.order_fast_pay_item_child_check) checks += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(pay.window.decorView)
        assertEquals(2, checks.size)
        assertTrue(AppRun.waitUntil { (checks + pay.findViewById<View>(com.dralania.mokeng.R.id.order_fast_pay_item_seller_check)).all { ticked(it) } })
        fun y(id: Int) = IntArray(2).also { pay.findViewById<View>(id).getLocationInWindow(it) }[1]
        assertTrue(y(com.dralania.mokeng.R.id.order_fast_pay_item_seller_name) < y(com.dralania.mokeng.R.id.order_fast_pay_item_recycler))
        assertTrue(AppRun.texts(pay).containsAll(listOf(pay.getString(com.dralania.mokeng.R.string.deposit_paid), pay.getString(com.dralania.mokeng.R.string.balance_to_be_paid))))

        val business = AppRun.open(home, "/PAGE/business/home")!!
        assertTrue(AppRun.texts(business).toString(), AppRun.waitUntil { AppRun.texts(business).contains("批发丁") })
        assertFalse(AppRun.texts(business).contains("待付甲"))
    }
}
