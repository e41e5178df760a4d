package com.dralania.mokeng.module.trading

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.Goods
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowActivity
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** A market trade's detail (/PAGE/trading/detail): a bid of money and one of the bidder's own items. */
@RunWith(RobolectricTestRunner::class)
class TradingBidTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { BackendServer.start() }
        @AfterClass @JvmStatic fun stopServer() = BackendServer.stop()
    }

    @Test
    fun bidsMoneyAndAnOwnItem() {
        Goods.login("tb1")
        Goods.add("tradings", """{"id":"tr9","userId":"u88","userName":"换盒玩家","userAvatar":"","priceList":[],
            "sellProList":[{"avatar":"","name":"限定款","bannerPic":"","state":0}],"proNum":1,"state":0,"type":0,
            "des":"只换不卖","dateStr":"刚刚","joinNum":0,"isPrice":0,"minPrice":50}""")
        Goods.add("tradingMyItems", """{"id":"mi1","userId":"tb1","coverPic":"","state":0,"isTransfer":0,"skuProperties":"隐藏款","selected":false}""")
        val detail = Goods.open(Goods.launch(), "/PAGE/trading/detail") { withString("KEY_ID", "tr9") }!!
        assertTrue("the trade: ${AppRun.texts(detail)}", Goods.shows(detail, "换盒玩家", "只换不卖", "共1件", "我要出价"))

        while (shadowOf(detail).nextStartedActivityForResult != null) Unit
        detail.findViewById<View>(R.id.trading_item_button).performClick()
        var request: ShadowActivity.IntentForResult? = null
        assertTrue("the bid screen opens", AppRun.waitUntil { request = shadowOf(detail).nextStartedActivityForResult; request != null })
        assertEquals(998, request!!.requestCode)
        val bid = Robolectric.buildActivity(TradingMyProductActivity::class.java, request!!.intent).setup().get()
        var items: RecyclerView? = null
        assertTrue("my items load", AppRun.waitUntil { items = bid.findViewById(R.id.recyclerView); (items?.childCount ?: 0) > 0 })
        items!!.getChildAt(0).performClick()
        "60".forEach { bid.findViewById<EditText>(R.id.trading_chujia_edit).append(it.toString()) }  // typed digit by digit
        bid.findViewById<View>(R.id.trading_chujia_button).performClick()
        val confirm = Game.dialog(bid, "TradingChuJiaConfirmDialog")!!
        assertTrue("the preview: ${Game.texts(confirm.view!!)}", Game.shows(confirm, "玩家tb1", "60欧气币"))
        confirm.view!!.findViewById<View>(R.id.trading_want_product_submit).performClick()
        assertTrue(bid.isFinishing)

        shadowOf(detail).receiveResult(bid.intent, shadowOf(bid).resultCode, shadowOf(bid).resultIntent)
        assertTrue("the bid is listed: ${AppRun.texts(detail)}", Goods.shows(detail, "玩家tb1", "60欧气币"))
        val offer = BackendServer.find("tradings", "id", "tr9").getAsJsonArray("priceList")[0].asJsonObject
        assertEquals("60", offer.get("money").asString)
        assertEquals("隐藏款", offer.getAsJsonArray("sellProList")[0].asJsonObject.get("name").asString)
        assertEquals(1, BackendServer.find("tradingMyItems", "id", "mi1").get("isTransfer").asInt)
    }
}
