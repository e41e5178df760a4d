/*
 * Both tests seed the stub backend first and then open /PAGE/vip/center from a fresh launch. The
 * member test signs in with superVip set, adds three orders and follows the header's right control
 * to a list that must hold only one of them, whose row starts OrderDetailActivity. The non-member
 * test opens the pay dialog, picks Alipay and confirms, then expects the Alipay failure toast and
 * a stored user still without a superVip value above 0.
 */
package com.dralania.mokeng.module.vip

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** From the VIP centre: a member's deposit centre (their goods kept in the warehouse) and buying the card. */
@RunWith(RobolectricTestRunner::class)
class VipDepositTest : BackendTest() {

    @Test
    fun memberSeesOwnStoredGoodsAndOpensOne() {
        // superVip = 1 is what the centre must read as a member: the renewal wording and the
        // header's right control both depend on it in the assertions below.
        Trade.login("vpd1", superVip = 1)
        // o601 and o602 belong to this user and differ in name and last argument; o603 shares
        // o601's last argument but belongs to vpd9, and only o601 may appear in the deposit list.
        BackendServer.coll("orders").add(OrderListTest.order("o601", "vpd1", "30599", "寄存的手办", 142))
        BackendServer.coll("orders").add(OrderListTest.order("o602", "vpd1", "30599", "已发货的手办", 201))
        BackendServer.coll("orders").add(OrderListTest.order("o603", "vpd9", "30599", "别人寄存的手办", 142))
        val vip = AppRun.open(AppRun.launch(), "/PAGE/vip/center")!!
        assertTrue(Goods.shows(vip, vip.getString(R.string.renewa)))
        // a member's card is their own: the card's price stands in the default card, hidden for them
        assertFalse(vip.findViewById<View>(R.id.vip_center_card_price).isShown)
        // Called before the tap, so that next() below refers to the screen the tap opens and not
        // to one started earlier.
        AppRun.forgetStarted()
        Goods.tap(vip.findViewById<View>(R.id.header_right))
        val deposits = AppRun.next()!!
        assertTrue("stored: ${AppRun.texts(deposits)}", Goods.shows(deposits, "寄存的手办"))
        // Matching by substring rules out any text carrying the other two orders' names, not only
        // whole rows.
        assertFalse(AppRun.texts(deposits).any { it.contains("已发货") || it.contains("别人") })
        Goods.tap(OrderListTest.row(deposits, "寄存的手办"))
        // Only the started intent's component is checked; the detail screen itself is never built.
        assertEquals(OrderDetailActivity::class.java.name, AppRun.nextIntent()!!.component!!.className)
    }

    @Test
    fun buyingByAlipayLeavesTheCardUnpaid() {
        // Signed in without superVip, so the centre must show the get-now wording and hide the
        // header's right control.
        Goods.login("vpb1")
        val vip = AppRun.open(AppRun.launch(), "/PAGE/vip/center")!!
        assertTrue(Goods.shows(vip, vip.getString(R.string.get_now)))
        assertFalse("the deposit centre is for members", vip.findViewById<View>(R.id.header_right).isShown)
        Goods.tap(vip.findViewById<View>(R.id.vip_center_pay))
        val pay = Game.dialog(vip, "Dialog_Vip_Pay")!!
        assertTrue(Game.shows(pay, "68.00"))
        Goods.tap(pay.view!!.findViewById<View>(R.id.order_pay_ali_layout))
        Goods.tap(pay.view!!.findViewById<View>(R.id.product_pay_sure))
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == vip.getString(R.string.ali_pay_failed) })
        assertNotNull(BackendServer.find("users", "id", "vpb1"))
        // A user record lacking superVip counts as 0, so this holds whether the field was never
        // written or was written as 0.
        assertEquals(0, BackendServer.find("users", "id", "vpb1").let { if (it.has("superVip")) it.get("superVip").asInt else 0 })
    }
}
