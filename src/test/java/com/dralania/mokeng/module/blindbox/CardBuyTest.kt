/*
 * Drives the card buy-request flow against the stub backend. Seeded cards, wanted skus and buy
 * demands appear on the card's detail, and the request form then publishes, raises or refuses a
 * request. Each test seeds its own ids and user and signs in with a balance. It then checks the
 * on-screen texts and the records BackendServer holds afterwards, which is where the held amount
 * and the remaining balance are read. The form is reached either through album, detail and the
 * want button, or directly by route. The route form takes KEY_ID for the sku and, optionally,
 * KEY_ATTACH for an existing request to edit.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.blindbox.card.CardBuyDemandReadyActivity
import com.dralania.mokeng.module.blindbox.card.CardDetailActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A rare card's detail lists the buy requests for it; "want" opens the request form (its rule: the whole price is held),
 *  which needs a price and then publishes one. */
@RunWith(RobolectricTestRunner::class)
class CardBuyTest : BackendTest() {

    @Test
    fun detailListsRequestsAndWantPublishesOne() {
        // The card is seeded with rare 1, and the next line seeds the same id wk1 as a wanted sku,
        // whose skuProperties the form shows.
        Goods.add("cards", """{"id":"wk1","pId":"ws1","skuName":"No.07","skuProperties":"金卡 初号机","skuPicture":"","skuPictureGrey":"","sort":1,"price":20.0,"rare":1}""")
        Goods.add("wantSkus", """{"id":"wk1","protoId":"","skuProperties":"金卡 初号机","skuPicture":"","price":"20"}""")
        // An open request (state 1) at 25 by another user, which the detail lists as its single
        // request.
        Goods.add("buyDemands", """{"id":"bd1","skuId":"wk1","userId":"other","userName":"收卡人","userAvatar":"","price":"25","state":1}""")
        // Balance 100: when the whole price of a 30 request is held, 70 is left.
        Goods.login("wbu1", money = 100)
        val main = AppRun.launch()
        val album = AppRun.open(main, "/PAGE/blindBox/card/list") { withString("KEY_ID", "ws1") }!!
        assertTrue(Goods.shows(album, "金卡 初号机"))
        AppRun.forgetStarted()
        album.findViewById<RecyclerView>(R.id.card_list_recycler).getChildAt(0).findViewById<View>(R.id.card_item_image).performClick()
        val detail = AppRun.next(CardDetailActivity::class.java)!!
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "当前求购（1）", "收卡人", "¥25"))

        detail.findViewById<View>(R.id.card_detail_want).performClick()
        val form = AppRun.next(CardBuyDemandReadyActivity::class.java)!!
        assertTrue("form: ${AppRun.texts(form)}", Goods.shows(form, "金卡 初号机"))
        assertEquals("the rule says what is held", "求购价全额从余额预付，成交时抵作货款，撤销后退还",
            form.findViewById<android.widget.TextView>(R.id.buy_demand_ready_rule).text.toString())
        form.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        // With the price still empty, submit is refused with the not-added toast.
        assertEquals(form.getString(R.string.buy_demand_price_not_been_added), ShadowToast.getTextOfLatestToast()?.toString())
        AppRun.waitUntil { true }
        form.findViewById<EditText>(R.id.buy_demand_price_edit).setText("30")
        form.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        // Publishing goes through a confirmation dialog, and its 确定 button sends the request.
        Hall.tapInDialog("确定")

        // Waits for the form to finish before the server records are read.
        assertTrue(AppRun.waitUntil { form.isFinishing })
        val mine = BackendServer.find("buyDemands", "userId", "wbu1")
        // Expected values: price 30 as typed, bondPrice 30.0 because the full price is held, and
        // money 100 − 30 = 70.0.
        assertEquals(listOf("wk1", "30", "30.0", "70.0"), listOf(mine["skuId"].asString, mine["price"].asString, mine["bondPrice"].asString,
            BackendServer.find("users", "id", "wbu1")["money"].asString))
    }

    @Test
    fun raisingOwnRequestTopsUpWhatTheFormAnnouncesAndADealtOneIsRefused() {
        Goods.add("wantSkus", """{"id":"wk2","protoId":"","skuProperties":"银卡 二号机","skuPicture":"","price":"20"}""")
        // A dealt request (state 3) at 28, which the form shows as the last deal.
        Goods.add("buyDemands", """{"id":"bd8","skuId":"wk2","userId":"other","price":"28","state":3}""")
        // The user's own open request, with 30 held in full. The object returned here is read
        // directly by the later assertions, and its state is changed on it below.
        val mine = Goods.add("buyDemands", """{"id":"bd9","skuId":"wk2","userId":"wbu2","userName":"我","userAvatar":"","price":"30",
            "presentPrice":30.0,"bondPrice":30.0,"dayLimit":7,"type":2,"state":1}""")
        Goods.login("wbu2", money = 100)
        // KEY_ATTACH names the request being edited, so the form should open with its price 30
        // filled in.
        val form = AppRun.open(AppRun.launch(), "/PAGE/blindBox/card/buy") { withString("KEY_ID", "wk2"); withString("KEY_ATTACH", "bd9") }!!
        val price = form.findViewById<EditText>(R.id.buy_demand_price_edit)
        assertTrue("form: ${AppRun.texts(form)}", AppRun.waitUntil { price.text.toString() == "30" })
        assertTrue("the last deal and the highest request: ${AppRun.texts(form)}", Goods.shows(form, "¥28", "¥30"))
        price.setText("50")
        form.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        val said = AppRun.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)
        // Raising 30 to 50 needs 50 − 30 = 20 more, and the confirmation dialog must state that
        // amount.
        assertTrue("the form announces: $said", said.any { it.contains("需补交¥20") })
        Hall.tapInDialog("确定")
        assertTrue(AppRun.waitUntil { form.isFinishing })
        // After the raise: price 50, bondPrice 50.0 and money 100 − 20 = 80.0, so only the
        // difference was taken from the balance.
        assertEquals("需补交¥20 is taken", listOf("50", "50.0", "80.0"), listOf(mine["price"].asString, mine["bondPrice"].asString,
            BackendServer.find("users", "id", "wbu2")["money"].asString))

        // the request was dealt meanwhile: a second edit is refused
        mine.addProperty("state", 3)
        val again = AppRun.open(AppRun.launch(), "/PAGE/blindBox/card/buy") { withString("KEY_ID", "wk2"); withString("KEY_ATTACH", "bd9") }!!
        val price2 = again.findViewById<EditText>(R.id.buy_demand_price_edit)
        // The reopened form shows 50, which confirms the earlier raise was stored.
        assertTrue(AppRun.waitUntil { price2.text.toString() == "50" })
        price2.setText("40")
        again.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        Hall.tapInDialog("确定")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "求购已成交或已撤销" })
        // The refused edit leaves the stored price at 50.
        assertEquals("50", mine["price"].asString)
    }

    /** A price of only "." is refused like an empty one and publishes nothing. */
    @Test
    fun aLoneDotAsPriceIsAskedForAPrice() {
        Goods.add("wantSkus", """{"id":"wk3","protoId":"","skuProperties":"铜卡 三号机","skuPicture":"","price":"20"}""")
        Goods.login("wbu3", money = 100)
        val form = AppRun.open(AppRun.launch(), "/PAGE/blindBox/card/buy") { withString("KEY_ID", "wk3") }!!
        assertTrue("form: ${AppRun.texts(form)}", Goods.shows(form, "铜卡 三号机"))
        form.findViewById<EditText>(R.id.buy_demand_price_edit).setText(".")
        form.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        assertEquals(form.getString(R.string.buy_demand_price_not_been_added), ShadowToast.getTextOfLatestToast()?.toString())
        // Compared with null: no buyDemands record exists for wbu3 after the refused submit.
        assertTrue(BackendServer.find("buyDemands", "userId", "wbu3") == null)
    }
}
