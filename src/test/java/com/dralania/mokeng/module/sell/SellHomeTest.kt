/*
 * Tests the seller's order screens. The backend is seeded with orders, a seller is logged in, and
 * /PAGE/sell/home or /PAGE/order/detail/sell is opened. The checks cover which orders show, how a
 * row is laid out, and which notices are absent.
 */
package com.dralania.mokeng.module.sell

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Seller orders (/PAGE/sell/home): the orders the logged-in user sold, not the ones of other sellers. */
@RunWith(RobolectricTestRunner::class)
class SellHomeTest : BackendTest() {

    /**
     * Only so1 has sellerId slu1; so2 belongs to another seller and must not show. buyCounts 2 is
     * expected to appear as "x2".
     */
    @Test
    fun listShowsOwnSoldOrdersOnly() {
        Goods.add("orders", """{"id":"so1","sellerId":"slu1","buyerId":"b1","targetName":"买家小王","pName":"红色机甲 限定",
            "buyCounts":2,"skuProperties":"豪华版","orderMoney":398.0,"orderType":1,"state":1}""")
        Goods.add("orders", """{"id":"so2","sellerId":"other","buyerId":"b1","targetName":"买家小李","pName":"别家的货",
            "buyCounts":1,"skuProperties":"标准版","orderMoney":10.0,"orderType":1,"state":1}""")
        Goods.login("slu1")
        val main = AppRun.launch()
        val sell = AppRun.open(main, "/PAGE/sell/home")!!
        assertTrue("the seller's order shows: ${AppRun.texts(sell)}", Goods.shows(sell, "红色机甲 限定", "x2", "豪华版"))
        assertFalse(AppRun.texts(sell).any { it.contains("别家的货") })
        // the row fits the screen: its 查看详情 is seen whole; paying together is for the buyer's list only
        val detail = sell.findViewById<android.view.View>(com.dralania.mokeng.R.id.buy_item_detail)
        // getGlobalVisibleRect returns true and a visible height equal to the view's own height
        // only when no part of the button is cut off.
        assertTrue(android.graphics.Rect().let { detail.getGlobalVisibleRect(it) && it.height() == detail.height })
        assertFalse(AppRun.texts(sell).contains("合并付款"))
    }

    /**
     * State 201 is a sold order; its detail must not show the seller-timeout notice.
     */
    @Test
    fun soldOrderDetailShowsNoTimeoutNotice() {
        Goods.add("orders", """{"id":"so5","sellerId":"slu2","buyerId":"b1","userId":"b1","targetName":"买家小王","pName":"黄色机甲 限定",
            "buyCounts":1,"skuProperties":"标准版","orderMoney":99.0,"orderType":1,"state":201,"orderCode":"S0005"}""")
        Goods.login("slu2")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/order/detail/sell") { withString("KEY_ID", "so5") }!!
        assertTrue("the order shows: ${AppRun.texts(detail)}", Goods.shows(detail, "黄色机甲 限定"))
        assertFalse(AppRun.texts(detail).any { it.contains("卖家超时未发货") })
    }
}
