/*
 * Drives the bidding hall against the stub backend. An auction priced 100 is seeded with a bond
 * for the signed-in user, and the hall is opened by route with KEY_ID. A tap on the offered amount
 * and a confirm in the dialog place each bid. The stored price is then raised outside the app, so
 * the next bid, still at the old offer, must be refused, and the stored price and bid records must
 * stay as they were.
 */
package com.dralania.mokeng.module.auction

import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The bidding hall (/PAGE/auction/biddinghall): a bid of the offered amount raises the price; one overtaken meanwhile is refused. */
@RunWith(RobolectricTestRunner::class)
class AuctionBiddingTest : BackendTest() {

    @Test
    fun bidRaisesThePriceAndAnOvertakenBidIsRefused() {
        // Hall.auction returns the stored auction object: later asserts read bid results from it,
        // and it is edited in place further down.
        val auction = Hall.auction("ab1", "竞拍高达", 100.0)
        Goods.add("auctionBonds", """{"userId":"abu1","pId":"ab1"}""")
        Goods.login("abu1")
        val main = AppRun.launch()
        val hall = AppRun.open(main, "/PAGE/auction/biddinghall") { withString("KEY_ID", "ab1") }!!
        val money = hall.findViewById<TextView>(R.id.auction_bidding_money)
        // The offered bid is the price plus the increment, 100 + 10 = 110, and waitUntil allows
        // the hall to load.
        assertTrue("hall: ${AppRun.texts(hall)}", AppRun.waitUntil { money.text.toString() == "110" })

        hall.findViewById<View>(R.id.auction_bidding_hand_money).performClick()
        Hall.tapInDialog("确定")
        assertTrue("hall: ${AppRun.texts(hall)}", AppRun.waitUntil { money.text.toString() == "120" })
        assertEquals(110.0, auction["nowPrice"].asDouble, 0.0)
        assertTrue(Goods.shows(hall, "玩家abu1"))

        auction.addProperty("nowPrice", 300.0)   // someone else bids meanwhile
        hall.findViewById<View>(R.id.auction_bidding_hand_money).performClick()
        Hall.tapInDialog("确定")
        // The quoted floor is the new price plus the same increment, 300 + 10 = 310, while the
        // hall still offers 120.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("出价不能低于310元") == true })
        assertEquals(300.0, auction["nowPrice"].asDouble, 0.0)
        // Only the first, accepted bid left a record.
        assertEquals(1, BackendServer.coll("auctionRecords").count { it.asJsonObject["auctionId"].asString == "ab1" })
    }
}
