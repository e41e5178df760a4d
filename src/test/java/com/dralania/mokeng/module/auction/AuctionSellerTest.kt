/*
 * Covers ended auctions through my auctions, for the seller and for a bidder. Each test seeds an
 * ended auction from the shared ended fragment, opens my auctions on a given tab, taps a row or
 * its bond button, and checks the page that opens. Shipping needs both a company and a tracking
 * number in the express dialog, and it moves the seeded order on. An unpaid auction shows no ship
 * button. The two bond screens show a bidder's refund after being outbid and a seller's refund
 * after an unsold auction.
 */
package com.dralania.mokeng.module.auction

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.sell.OrderDetailSellActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** My auctions as the seller: a sold and paid auction waits for delivery and is shipped from its seller page; the
 *  deposit screens show what became of a bond. */
@RunWith(RobolectricTestRunner::class)
class AuctionSellerTest : BackendTest() {

    /**
     * An unclosed JSON prefix with state 2 and an end time one hour ago in seconds: at
     * 1,700,000,000,000 ms it is 1,700,000,000 - 3600 = 1,699,996,400. Each use appends more
     * fields and the closing brace, or only the brace.
     */
    private val ended = """{"state":2,"endTimeStamp":${System.currentTimeMillis() / 1000 - 3600}"""

    @Test
    fun sellerShipsThePaidAuction() {
        // type 1 and the signed-in user as userId make aslu1 the seller; paid true is what sets
        // this auction apart from the unpaid one below.
        Hall.auction("asl1", "卖出的扎古", 300.0, """$ended,"type":1,"userId":"aslu1","paid":true}""")
        Goods.add("auctionRecords", """{"auctionId":"asl1","userId":"aslb","userName":"买家乙","userAvatar":"","price":"300","showCreateTime":"01-02 20:00:00"}""")
        // Goods.add returns the stored order, so the final assert reads what shipping wrote into
        // it.
        val order = Goods.add("orders", """{"id":"AOsl1","userId":"aslb","auctionId":"asl1","state":201,"createTime":${System.currentTimeMillis()}}""")
        // Opened on the seller's wait-delivery tab, where the paid auction is expected to be
        // listed.
        val my = Hall.myAuctions("aslu1", "卖出的扎古", sellerTab = R.string.wait_delivery)
        AppRun.forgetStarted()
        Trade.tapText(my, "卖出的扎古")

        val seller = AppRun.next(AuctionSellerUIActivity::class.java) as FragmentActivity
        assertTrue("seller: ${AppRun.texts(seller)}", Goods.shows(seller, "卖出的扎古", "¥300", "买家乙"))
        seller.findViewById<View>(R.id.product_win_button).performClick()
        val express = Game.dialog(seller, "Order_Express")!!.requireView()
        express.findViewById<EditText>(R.id.express_add_company).setText("顺丰速运")
        express.findViewById<View>(R.id.express_add_submit).performClick()   // no tracking number yet: refused
        // The refusal is a toast asking for the courier number.
        assertEquals(seller.getString(R.string.fill_in_courier_number), ShadowToast.getTextOfLatestToast())
        express.findViewById<EditText>(R.id.express_add_number).setText("SF1234567")
        express.findViewById<View>(R.id.express_add_submit).performClick()

        // Shipping opens the sell-side order detail with the seeded order id as KEY_ID.
        assertEquals("AOsl1", AppRun.nextIntent(OrderDetailSellActivity::class.java)?.getStringExtra("KEY_ID"))
        // The order's state goes from the seeded 201 to 211, and the typed tracking code is
        // stored.
        assertEquals("the buyer has it to receive", listOf(211, "SF1234567"), listOf(order["state"].asInt, order["expressCode"].asString))
    }

    @Test
    fun nothingIsShippedBeforeTheBuyerPays() {
        Hall.auction("asp1", "待付款的扎古", 300.0, """$ended,"type":1,"userId":"aspu1"}""")
        Goods.add("auctionRecords", """{"auctionId":"asp1","userId":"aspb","userName":"买家丙","userAvatar":"","price":"300","showCreateTime":""}""")
        // Without paid, the same kind of auction is listed under the wait-pay tab.
        val my = Hall.myAuctions("aspu1", "待付款的扎古", sellerTab = R.string.wait_pay)
        AppRun.forgetStarted()
        Trade.tapText(my, "待付款的扎古")

        val seller = AppRun.next(AuctionSellerUIActivity::class.java)!!
        assertTrue("seller: ${AppRun.texts(seller)}", Goods.shows(seller, seller.getString(R.string.waiting_for_buyers_payment), "买家丙"))
        // The ship button is not shown at all.
        assertFalse(seller.findViewById<View>(R.id.product_win_button).isShown)
    }

    @Test
    fun anOutbidBidderSeesTheBondGivenBack() {
        // Only the ended fragment is closed here, with no type or seller fields, so this is a
        // plain auction that the user bid on.
        Hall.auction("abo1", "错过的勇者", 250.0, "$ended}")
        // The user's bond is 50, and the two records put the user's 200 below another's 250, so
        // the user is outbid.
        Goods.add("auctionBonds", """{"userId":"abou1","pId":"abo1","price":50}""")
        Goods.add("auctionRecords", """{"auctionId":"abo1","userId":"abou1","userName":"我","userAvatar":"","price":"200","showCreateTime":""}""")
        Goods.add("auctionRecords", """{"auctionId":"abo1","userId":"other","userName":"他","userAvatar":"","price":"250","showCreateTime":""}""")
        val my = Hall.myAuctions("abou1", "错过的勇者", position = 2)
        AppRun.forgetStarted()
        // Taps the row's bond button instead of the row itself.
        my.findViewById<View>(R.id.auction_my_btn_bond).performClick()

        val bond = AppRun.next(AuctionBondActivity::class.java)!!
        // This screen shows the amount as 50元, while the seller's screen below shows 100.0元.
        assertTrue("bond: ${AppRun.texts(bond)}", Goods.shows(bond, "您竞价出局", "错过的勇者", "保证金金额：50元", "保证金释放成功", "已退回余额"))
    }

    @Test
    fun anUnsoldAuctionGivesTheSellerTheBondBack() {
        // bondPrice 100 on the auction and a seller bond of 100; with no bid records, nobody bid.
        Hall.auction("aun1", "流拍的高达", 100.0, """$ended,"type":1,"userId":"aunu1","bondPrice":100}""")
        Goods.add("auctionBonds", """{"userId":"aunu1","pId":"aun1","price":100,"seller":true}""")
        // The unsold auction is looked for under the transaction-history tab.
        val my = Hall.myAuctions("aunu1", "流拍的高达", sellerTab = R.string.transaction_history)
        AppRun.forgetStarted()
        Trade.tapText(my, "流拍的高达")

        // The row opens AuctionBond2Activity, not the AuctionBondActivity the outbid bidder
        // reached.
        val bond = AppRun.next(AuctionBond2Activity::class.java)!!
        assertTrue("bond: ${AppRun.texts(bond)}", Goods.shows(bond, "商品已流拍", "保证金金额：100.0元", "释放成功  ¥100.0", "已退回余额", "原路退回"))
    }
}
