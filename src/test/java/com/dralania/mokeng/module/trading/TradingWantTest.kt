/*
 * Publishes a barter and closes one. The first test switches the publish screen to its 以物换物 tab
 * and types an added price of 20. It then builds TradingWantProductActivity from the intent the
 * screen started for a result, searches it by name, picks the only SKU from its dialog and
 * publishes. The second test seeds a type-1 trade asking for SKU ws7 and an own item of that SKU,
 * then bids with the item through Market.pickFirstItem and the confirm dialog. It expects the
 * trade to be closed. Both tests read the outcome back from the server's tradings collection.
 */
package com.dralania.mokeng.module.trading

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The wanted product of a barter (/PAGE/trading/publish, tab 以物换物): the products one may ask for, searched by
 *  name (/PAGE/trading/wantproduct), one SKU chosen, and the trade published asking for it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class TradingWantTest : BackendTest() {

    @Test
    fun publishesABarterAskingForTheChosenSku() {
        Goods.login("tw1")
        Goods.add("tradingWantProducts", """{"id":"wp1","name":"初号机 景品","coverPic":"","state":1,"type":1,"skuList":[
            {"id":"ws1","protoId":"wp1","state":1,"skuName":"觉醒版","skuPicture":"","skuProperties":"紫","selected":false}]}""")
        // The second product does not match the search for 初号, so it shows in the full list and
        // must drop out once the search runs.
        Goods.add("tradingWantProducts", """{"id":"wp2","name":"零号机","coverPic":"","state":0,"type":0,"skuList":[]}""")
        val publish = AppRun.open(AppRun.launch(), "/PAGE/trading/publish")!!
        Goods.tap(publish.window.decorView, "以物换物")
        "20".forEach { publish.findViewById<EditText>(R.id.trading_publish_jiajia).append(it.toString()) }
        // the barter tab: the added price with its hint and preview; no 删除 nor picture before a wanted product is picked
        val jiajia = publish.findViewById<EditText>(R.id.trading_publish_jiajia)
        // The added price's field and its preview must both be on screen, and the field must carry
        // a hint.
        assertTrue(AppRun.waitUntil { AppRun.onScreen(jiajia) && AppRun.onScreen(publish.findViewById(R.id.trading_item_chujia_money)) } && jiajia.hint.isNotBlank())
        // On the barter tab the fixed-price field is hidden, along with the wanted product's
        // delete control and picture.
        assertTrue(listOf(R.id.trading_publish_qiuhuan_delete, R.id.trading_publish_qiuhuan_image, R.id.trading_publish_yikoujia).none { publish.findViewById<View>(it).isShown })
        publish.findViewById<View>(R.id.trading_publish_button).performClick()  // nothing asked for yet
        assertEquals("请添加求购商品!", ShadowToast.getTextOfLatestToast())

        // Drains the activities already started for a result, so the request read after the click
        // is the one this click starts.
        while (shadowOf(publish).nextStartedActivityForResult != null) Unit
        publish.findViewById<View>(R.id.trading_publish_qiuhuan_add).performClick()
        var request: ShadowActivity.IntentForResult? = null
        assertTrue("the wanted list opens", AppRun.waitUntil { request = shadowOf(publish).nextStartedActivityForResult; request != null })
        // Robolectric records an activity started for a result without running it, so the wanted
        // list is built by hand from the captured intent.
        val want = Robolectric.buildActivity(TradingWantProductActivity::class.java, request!!.intent).setup().get()
        assertTrue("the list: ${AppRun.texts(want)}", Goods.shows(want, "初号机 景品", "零号机"))
        assertTrue(AppRun.stripTitles(want.window.decorView).let { it.keys == setOf("赏品") && it.values.all { c -> c >= 3 } })
        want.findViewById<EditText>(R.id.search_edit).apply {
            setText("初号")
            // An Enter key-down dispatched to the search field runs the search for 初号.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        val rows = want.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the non-matching product is gone and exactly one row remains.
        assertTrue("searched: ${AppRun.texts(want)}", AppRun.waitUntil { !AppRun.texts(want).contains("零号机") && rows.childCount == 1 })
        rows.getChildAt(0).performClick()
        // Tapping the row opens a dialog of the product's SKUs, found by the text of its only SKU.
        val skus = Goods.dialogWith("觉醒版")
        assertTrue("its SKUs", skus != null)
        skus!!.findViewById<RecyclerView>(R.id.trading_want_product_recycler).getChildAt(0).performClick()
        assertTrue(want.isFinishing)

        publish.findViewById<View>(R.id.trading_publish_button).performClick()
        assertTrue("published: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { publish.isFinishing })
        val t = BackendServer.find("tradings", "userId", "tw1")
        // exProId holds the chosen SKU's id, exType is 1, addPrice is the typed 20 as a string,
        // and wantPro's name joins the product name and the SKU name with a space.
        assertEquals("ws1", t.get("exProId").asString)
        assertEquals(1, t.get("exType").asInt)
        assertEquals("20", t.get("addPrice").asString)
        assertEquals("初号机 景品 觉醒版", t.getAsJsonObject("wantPro").get("name").asString)
    }

    @Test
    fun aBidWithTheWantedSkuClosesTheBarter() {
        Goods.login("tw2")
        Goods.add("tradings", """{"id":"tr7","userId":"u87","userName":"求换玩家","userAvatar":"","priceList":[],
            "sellProList":[{"avatar":"","name":"零号机","bannerPic":"","state":0}],"proNum":1,"state":0,"type":1,
            "exProId":"ws7","exType":1,"wantPro":{"avatar":"","name":"初号机 觉醒版","bannerPic":"","state":0},
            "des":"","dateStr":"刚刚","joinNum":0,"isPrice":0}""")
        // The own item's skuId ws7 matches the trade's exProId, so the bid offers exactly the SKU
        // the barter asks for.
        Goods.add("tradingMyItems", """{"id":"mi7","userId":"tw2","skuId":"ws7","coverPic":"","state":0,"isTransfer":0,
            "skuProperties":"觉醒版","selected":false}""")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/trading/detail") { withString("KEY_ID", "tr7") }!!
        assertTrue("the trade: ${AppRun.texts(detail)}", Goods.shows(detail, "求换玩家", "我要出价"))

        val (bid, _) = Market.pickFirstItem(detail, R.id.trading_item_button)
        bid.findViewById<View>(R.id.trading_chujia_button).performClick()
        val confirm = Game.dialog(bid, "TradingChuJiaConfirmDialog")!!
        // Submits without any money typed, so the bid rests on the item alone.
        confirm.view!!.findViewById<View>(R.id.trading_want_product_submit).performClick()
        Market.back(bid, detail)
        // The matching bid closes the trade: the detail shows 已成交, and the server's trade state
        // goes from 0 to 1.
        assertTrue("closed: ${AppRun.texts(detail)}", Goods.shows(detail, "已成交"))
        assertEquals(1, BackendServer.find("tradings", "id", "tr7").get("state").asInt)
    }
}
