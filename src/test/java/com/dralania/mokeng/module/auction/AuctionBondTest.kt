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
import stubs.server.BackendServer

/** From an auction's detail: agreeing to the terms opens the bond payment; a bond the balance covers is paid and the detail offers bidding. */
@RunWith(RobolectricTestRunner::class)
class AuctionBondTest : BackendTest() {

    @Test
    fun agreementThenBalancePaysTheBond() {
        Hall.auction("abd1", "保证金拍品", 100.0)
        Goods.login("abdu1", money = 80)
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.jumpAuction(main, "abd1")
        val detail = AppRun.next(AuctionActivity::class.java) as FragmentActivity
        assertTrue(Goods.shows(detail, "保证金拍品"))
        detail.findViewById<View>(R.id.auction_detail_bottom).performClick()
        AppRun.next(AuctionAgreementActivity::class.java)!!.findViewById<View>(R.id.auction_agreement_agr).performClick()

        val pay = Game.dialog(detail, "bondPay")!!.requireView()
        // the balance (80) is switched on for the whole bond (50) once it has been read
        assertTrue(AppRun.waitUntil { pay.findViewById<TextView>(R.id.proto_order_money_used).text.contains("50") })
        pay.findViewById<View>(R.id.proto_reserve_dialog_button).performClick()
        Hall.tapInDialog(detail.getString(R.string.confirm_and_pay))

        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, detail.getString(R.string.go_bid)))
        assertEquals(30.0, BackendServer.find("users", "id", "abdu1")["money"].asDouble, 0.001)
    }
}
