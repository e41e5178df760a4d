/*
 * Checks the auction detail page as PageUtils.jumpAuction opens it, with data seeded in the stub
 * backend and the detail activity picked up through AppRun.next. One test reads the shown auction
 * and its bid record. It also follows the bottom button to the agreement, since no bond was paid.
 * The other test signs in as the seller and tries to take off two auctions, one without and one
 * with a bid.
 */
package com.dralania.mokeng.module.auction

import android.app.Activity
import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Auction item detail (/PAGE/auction), as PageUtils.jumpAuction fetches and opens it from a list or a link. */
@RunWith(RobolectricTestRunner::class)
class AuctionDetailTest : BackendTest() {

    @Test
    fun detailShowsAuctionAndBidsAndAsksForTheBondFirst() {
        Hall.auction("ad1", "限量金色扎古", 520.0)
        Goods.add("auctionRecords", """{"auctionId":"ad1","userId":"adb","userName":"竞拍者甲","userAvatar":"","price":"520","showCreateTime":"01-02 20:00:00"}""")
        Goods.login("adu1")
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.jumpAuction(main, "ad1")
        val detail = AppRun.next(AuctionActivity::class.java)!!
        // The expected text includes 全新未拆 as well as the seeded name, price and bidder name.
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "限量金色扎古", "520", "竞拍者甲", "全新未拆"))
        // no bond paid: the bid button leads to the agreement before the bond
        detail.findViewById<View>(R.id.auction_detail_bottom).performClick()
        assertNotNull(AppRun.next(AuctionAgreementActivity::class.java))
    }

    @Test
    fun sellerTakesOffOnlyAnAuctionNobodyBidOn() {
        // Both auctions get type 1 and the seller aos1, who signs in below, so the detail's bottom
        // button offers off-shelf rather than bidding.
        Hall.auction("ao1", "无人出价的拍品", 100.0, """{"type":1,"userId":"aos1"}""")
        Hall.auction("ao2", "已有出价的拍品", 120.0, """{"type":1,"userId":"aos1"}""")
        // Only ao2 gets a bid record, and that single bid is what makes its take-off fail.
        Goods.add("auctionRecords", """{"auctionId":"ao2","userId":"b1","userName":"b1","userAvatar":"","price":"120","showCreateTime":""}""")
        Goods.login("aos1")
        val main = AppRun.launch()
        // Opens the detail fresh for each id, checks the off-shelf label, taps the bottom button
        // and confirms the dialog.
        fun takeOff(id: String): Activity {
            AppRun.forgetStarted()
            PageUtils.jumpAuction(main, id)
            val detail = AppRun.next(AuctionActivity::class.java)!!
            assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, detail.getString(R.string.off_shelf)))
            detail.findViewById<View>(R.id.auction_detail_bottom).performClick()
            Hall.tapInDialog("确定")
            return detail
        }
        val unbid = takeOff("ao1")
        // A successful take-off finishes the detail and removes the auction from the stub store.
        assertTrue(AppRun.waitUntil { unbid.isFinishing })
        assertNull(BackendServer.find("auctions", "id", "ao1"))

        takeOff("ao2")
        // The refusal is a toast, and the stored auction remains.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "已有出价的拍品不能下架" })
        assertNotNull(BackendServer.find("auctions", "id", "ao2"))
    }
}
