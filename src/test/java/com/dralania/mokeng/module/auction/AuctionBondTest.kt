package com.dralania.mokeng.module.auction

import com.dralania.mokeng.module.game.Game
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** From an auction's detail: agreeing to the terms opens the bond payment; a bond the balance covers is paid and the detail
 *  offers bidding; a part by balance with the rest by Alipay is left unpaid. */
@RunWith(RobolectricTestRunner::class)
class AuctionBondTest : BackendTest() {

    /** Opens the bond payment of a 50 bond for [user] with [money], from the auction's detail, the balance read. */
    private fun bondDialog(user: String, money: Int, used: String): Pair<FragmentActivity, View> {
        Hall.auction("abd1", "保证金拍品", 100.0)
        Goods.login(user, money = money)
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.jumpAuction(main, "abd1")
        val detail = AppRun.next(AuctionActivity::class.java) as FragmentActivity
        assertTrue(Goods.shows(detail, "保证金拍品"))
        detail.findViewById<View>(R.id.auction_detail_bottom).performClick()
        AppRun.next(AuctionAgreementActivity::class.java)!!.findViewById<View>(R.id.auction_agreement_agr).performClick()
        val pay = Game.dialog(detail, "bondPay")!!.requireView()
        assertTrue(AppRun.waitUntil { pay.findViewById<TextView>(R.id.proto_order_money_used).text.contains(used) })
        return detail to pay
    }

    @Test
    fun agreementThenBalancePaysTheBond() {
        // the balance (80) is switched on for the whole bond (50) once it has been read
        val (detail, pay) = bondDialog("abdu1", 80, "50")
        pay.findViewById<View>(R.id.proto_reserve_dialog_button).performClick()
        Hall.tapInDialog(detail.getString(R.string.confirm_and_pay))

        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, detail.getString(R.string.go_bid)))
        assertEquals(30.0, BackendServer.find("users", "id", "abdu1")["money"].asDouble, 0.001)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun wholeByBalanceWithAlipayTickedOffersBidding() {
        val (detail, pay) = bondDialog("abdu3", 80, "50")
        pay.findViewById<View>(R.id.pay_ali_layout).performClick()
        pay.findViewById<View>(R.id.proto_reserve_dialog_button).performClick()
        Hall.tapInDialog(detail.getString(R.string.confirm_and_pay))

        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, detail.getString(R.string.go_bid)))
        assertEquals(30.0, BackendServer.find("users", "id", "abdu3")["money"].asDouble, 0.001)
    }

    @Test
    fun aPartByBalanceThenAlipayLeavesTheBondUnpaid() {
        val (detail, pay) = bondDialog("abdu2", 30, "30")
        pay.findViewById<View>(R.id.pay_ali_layout).performClick()
        pay.findViewById<View>(R.id.proto_reserve_dialog_button).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.ali_pay_failed) })
        assertTrue(BackendServer.coll("auctionBonds").none { it.asJsonObject["userId"]?.asString == "abdu2" })
        assertEquals(30.0, BackendServer.find("users", "id", "abdu2")["money"].asDouble, 0.001)
    }
}
