/*
 * Drives the trade publishing screen at 360x740dp with three tests. The first publishes one own
 * item at a fixed price of 88 with a minimum of 50. The second is refused a minimum of 88 above a
 * price of 50. The third checks that typing over the selected price text leaves only the new
 * digit. Items come in through Market.pickFirstItem, which builds the own-item screen the publish
 * screen started for a result, and Market.back, which hands that screen's result back. Success is
 * judged on the server: one new trade carrying the typed fields, and the picked item's isTransfer
 * set to 1.
 */
package com.dralania.mokeng.module.trading

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Publishing a fixed-price trade (/PAGE/trading/publish) of one of the seller's own items. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class TradingPublishTest : BackendTest() {

    @Test
    fun publishesOwnItemAtAFixedPrice() {
        Goods.login("tp1")
        Goods.add("tradingMyItems", """{"id":"mp1","userId":"tp1","coverPic":"","state":0,"isTransfer":0,"skuProperties":"初号机","selected":false}""")
        // Counts the existing trades first, so the check after publishing looks for exactly one
        // more, whatever earlier seeding left.
        val trades = BackendServer.coll("tradings").size()
        val publish = AppRun.open(AppRun.launch(), "/PAGE/trading/publish")!!
        publish.findViewById<View>(R.id.trading_publish_button).performClick()  // nothing added yet
        assertEquals("请添加交易内容!", ShadowToast.getTextOfLatestToast())
        assertFalse(publish.isFinishing)
        // the unselected tab's white title stands on the dark strip
        assertTrue(AppRun.contrast(com.dralania.mokeng.module.mine.MineRun.withText(publish.window.decorView, "以物换物") as android.widget.TextView) >= 4.5)

        // The seeded item must be picked before the price fields are checked; the helper at the
        // end also taps trading_pick_button and brings the result back.
        pickFirstItem(publish)
        // 一口价 shows its two fields, each with its hint, and neither the barter's added price nor its preview
        val fields = listOf(R.id.trading_publish_yikoujia, R.id.trading_publish_zuidijia, R.id.trading_publish_remark).map { publish.findViewById<EditText>(it) }
        // Each of the three fields must be on screen and carry a non-blank hint.
        assertTrue(fields.all { AppRun.onScreen(it) && it.hint.isNotBlank() })
        assertFalse(publish.findViewById<View>(R.id.trading_publish_jiajia).isShown || publish.findViewById<View>(R.id.trading_item_chujia_money).isShown)

        "88".forEach { publish.findViewById<EditText>(R.id.trading_publish_yikoujia).append(it.toString()) }
        "50".forEach { publish.findViewById<EditText>(R.id.trading_publish_zuidijia).append(it.toString()) }
        publish.findViewById<EditText>(R.id.trading_publish_remark).setText("只出不换")
        // The short remark must fit on a single line at this screen width.
        assertEquals(1, publish.findViewById<EditText>(R.id.trading_publish_remark).lineCount)
        publish.findViewById<View>(R.id.trading_publish_button).performClick()
        // The screen finishes only once publishing has gone through; if it never does, the failure
        // message shows the latest toast to tell why.
        assertTrue("published: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { publish.isFinishing })
        assertEquals(trades + 1, BackendServer.coll("tradings").size())
        val t = BackendServer.find("tradings", "userId", "tp1")
        // definePrice holds the fixed price and minPrice the minimum, both as strings, while des
        // holds the remark.
        assertEquals("88", t.get("definePrice").asString)
        assertEquals("50", t.get("minPrice").asString)
        assertEquals("只出不换", t.get("des").asString)
        assertEquals("初号机", t.getAsJsonArray("sellProList")[0].asJsonObject.get("name").asString)
        // Publishing sets the picked item's isTransfer flag from 0 to 1 on the server.
        assertEquals(1, BackendServer.find("tradingMyItems", "id", "mp1").get("isTransfer").asInt)
    }

    @Test
    fun refusesAMinimumAboveTheFixedPrice() {
        Goods.login("tp2")
        Goods.add("tradingMyItems", """{"id":"mp2","userId":"tp2","coverPic":"","state":0,"isTransfer":0,"skuProperties":"零号机","selected":false}""")
        Goods.add("tradingMyItems", """{"id":"mp3","userId":"tp2","coverPic":"","state":0,"isTransfer":0,"skuProperties":"二号机","selected":false}""")
        val publish = AppRun.open(AppRun.launch(), "/PAGE/trading/publish")!!
        // both picked items' cards stand side by side on screen, each with its 删除
        val (pick, _) = Market.pickFirstItem(publish, R.id.trading_item_chujia_add_product)
        // The helper has already picked the first row; this click adds the second row, and
        // trading_pick_button then returns both.
        pick.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        pick.findViewById<View>(R.id.trading_pick_button).performClick()
        Market.back(pick, publish)
        val cards = publish.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.trading_publish_recycler)
        // Waits for both cards, since the publish recycler lays out the returned items only after
        // the result arrives.
        assertTrue(AppRun.waitUntil { cards.childCount == 2 })
        assertTrue((0..1).all { AppRun.onScreen(cards.getChildAt(it)) && AppRun.onScreen(cards.getChildAt(it).findViewById(R.id.trading_item_chujia_selected)) })
        "50".forEach { publish.findViewById<EditText>(R.id.trading_publish_yikoujia).append(it.toString()) }
        "88".forEach { publish.findViewById<EditText>(R.id.trading_publish_zuidijia).append(it.toString()) }
        publish.findViewById<View>(R.id.trading_publish_button).performClick()
        // The minimum of 88 exceeds the fixed price of 50, so publishing must be refused with this
        // toast.
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "最低价不能高于一口价" })
        assertFalse(publish.isFinishing)
        // A refusal leaves the server untouched: there is no trade for tp2, and the first item's
        // isTransfer is still 0.
        assertEquals(null, BackendServer.find("tradings", "userId", "tp2"))
        assertEquals(0, BackendServer.find("tradingMyItems", "id", "mp2").get("isTransfer").asInt)
    }

    /** A digit typed over the selected price replaces it, as the keyboard does, rather than being added to it. */
    @Test
    fun typingOverTheSelectedPriceReplacesIt() {
        Goods.login("tp4")
        val publish = AppRun.open(AppRun.launch(), "/PAGE/trading/publish")!!
        val price = publish.findViewById<EditText>(R.id.trading_publish_yikoujia)
        "88".forEach { price.append(it.toString()) }
        // The range 0 to 2 covers the whole of "88", so any listener on the field must leave the
        // text at 5 rather than 885 or 585.
        price.text.replace(0, 2, "5")   // 88 selected, 5 typed
        assertEquals("5", price.text.toString())
    }

    /** Adds the first of the seller's items through the item picker, as its result comes back. */
    private fun pickFirstItem(publish: android.app.Activity) {
        // The request code is ignored here; trading_pick_button finishes the pick screen, and
        // Market.back asserts that it has finished before passing on its result.
        val (pick, _) = Market.pickFirstItem(publish, R.id.trading_item_chujia_add_product)
        pick.findViewById<View>(R.id.trading_pick_button).performClick()
        Market.back(pick, publish)
    }
}
