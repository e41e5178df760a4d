/*
 * Places a bid on a trade from its detail screen. The test signs in as tb1 and seeds a trade by
 * another user with a minPrice of 50, plus one item owned by the bidder, then opens the detail.
 * Market.pickFirstItem taps the bid button, builds the screen the detail started for a result and
 * picks the item. The test then types 60, confirms in TradingChuJiaConfirmDialog, and Market.back
 * hands the finished screen's result back to the detail. The test checks both the listed bid and
 * the server records: the trade's first priceList entry and the item's isTransfer flag.
 */
package com.dralania.mokeng.module.trading

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A market trade's detail (/PAGE/trading/detail): a bid of money and one of the bidder's own items. */
@RunWith(RobolectricTestRunner::class)
class TradingBidTest : BackendTest() {

    @Test
    fun bidsMoneyAndAnOwnItem() {
        Goods.login("tb1")
        Goods.add("tradings", """{"id":"tr9","userId":"u88","userName":"换盒玩家","userAvatar":"","priceList":[],
            "sellProList":[{"avatar":"","name":"限定款","bannerPic":"","state":0}],"proNum":1,"state":0,"type":0,
            "des":"只换不卖","dateStr":"刚刚","joinNum":0,"isPrice":0,"minPrice":50}""")
        Goods.add("tradingMyItems", """{"id":"mi1","userId":"tb1","coverPic":"","state":0,"isTransfer":0,"skuProperties":"隐藏款","selected":false}""")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/trading/detail") { withString("KEY_ID", "tr9") }!!
        assertTrue("the trade: ${AppRun.texts(detail)}", Goods.shows(detail, "换盒玩家", "只换不卖", "共1件", "我要出价"))

        val (bid, code) = Market.pickFirstItem(detail, R.id.trading_item_button)
        // The detail starts the bid screen for a result with request code 998.
        assertEquals(998, code)
        "60".forEach { bid.findViewById<EditText>(R.id.trading_chujia_edit).append(it.toString()) }  // typed digit by digit
        // The 60 typed above lies above the trade's minPrice of 50.
        bid.findViewById<View>(R.id.trading_chujia_button).performClick()
        val confirm = Game.dialog(bid, "TradingChuJiaConfirmDialog")!!
        assertTrue("the preview: ${AppRun.texts(confirm.view!!)}", Game.shows(confirm, "玩家tb1", "60欧气币"))
        confirm.view!!.findViewById<View>(R.id.trading_want_product_submit).performClick()
        Market.back(bid, detail)
        assertTrue("the bid is listed: ${AppRun.texts(detail)}", Goods.shows(detail, "玩家tb1", "60欧气币"))
        val offer = BackendServer.find("tradings", "id", "tr9").getAsJsonArray("priceList")[0].asJsonObject
        assertEquals("60", offer.get("money").asString)
        assertEquals("隐藏款", offer.getAsJsonArray("sellProList")[0].asJsonObject.get("name").asString)
        // Bidding with the item sets its isTransfer flag on the server from 0 to 1.
        assertEquals(1, BackendServer.find("tradingMyItems", "id", "mi1").get("isTransfer").asInt)
    }
}
