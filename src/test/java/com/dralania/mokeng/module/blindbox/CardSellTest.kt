package com.dralania.mokeng.module.blindbox

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.blindbox.card.CardDetailActivity
import com.dralania.mokeng.module.blindbox.card.CardSellFastActivity
import com.dralania.mokeng.module.newversion.OperateResultActivity
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Selling one's card to someone's buy request from the card's detail: the card passes to the asker's album, the
 *  seller gets the price less the 5% fee, the request is dealt; a card no longer held, or a dealt request, is refused. */
@RunWith(RobolectricTestRunner::class)
class CardSellTest : BackendTest() {

    /** Card [sku] held twice by [user] (bound to Alipay) and asked for at 40 by "asker": the sell screen of that request. */
    private fun sellScreen(sku: String, user: String, want: String): Pair<Activity, JsonObject> {
        Goods.add("cards", """{"id":"$sku","pId":"ss1","skuName":"No.03","skuProperties":"金卡 零号机","skuPicture":"","skuPictureGrey":"","sort":1,"price":20.0,"rare":1}""")
        val held = Goods.add("userCards", """{"userId":"$user","skuId":"$sku","availableStock":2,"saleNum":2}""")
        Goods.add("buyDemands", """{"id":"$want","skuId":"$sku","userId":"asker","userName":"收卡人","userAvatar":"","price":"40","state":1}""")
        Goods.add("userBands", """{"userId":"$user","type":0,"isBand":1}""")
        Goods.login(user, money = 0)
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.jumpCardDetail(main, sku)
        val detail = AppRun.next(CardDetailActivity::class.java)!!
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "当前求购（1）", "收卡人", "出售"))
        detail.findViewById<RecyclerView>(R.id.card_detail_buy_recycler).getChildAt(0).findViewById<View>(R.id.card_detail_item_buy_btn).performClick()
        val sell = AppRun.next(CardSellFastActivity::class.java)!!
        assertTrue("sell: ${AppRun.texts(sell)}", Goods.shows(sell, "金卡 零号机", "¥40", "-¥2", "¥38"))
        return sell to held
    }

    private fun submit(sell: Activity) {
        Goods.tap(sell.findViewById(R.id.sell_fast_submit))
        Hall.tapInDialog(sell.getString(R.string.sale))
    }

    @Test
    fun heldCardIsSoldToTheRequest() {
        val (sell, held) = sellScreen("sk1", "csu1", "sd1")
        submit(sell)

        val result = AppRun.next(OperateResultActivity::class.java)!!
        assertTrue(Goods.shows(result, result.getString(R.string.sold_success)))
        assertEquals(38.0, BackendServer.find("users", "id", "csu1")["money"].asDouble, 0.001)
        assertEquals(1, held["availableStock"].asInt)
        assertEquals(3, BackendServer.find("buyDemands", "id", "sd1")["state"].asInt)
        val got = BackendServer.coll("userCards").map { it.asJsonObject }.single { it["userId"].asString == "asker" }
        assertEquals("sk1", got["skuId"].asString)
    }

    @Test
    fun cardNoLongerHeldOrRequestDealtIsRefused() {
        val (sell, held) = sellScreen("sk2", "csu2", "sd2")
        held.addProperty("availableStock", 0)   // the cards left the album (recycled) while the sell screen was open
        submit(sell)
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "您尚未获得该卡牌" })

        held.addProperty("availableStock", 2)
        BackendServer.find("buyDemands", "id", "sd2").addProperty("state", 3)   // another seller dealt it first
        submit(sell)
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "求购不存在或已成交" })
        assertEquals(0.0, BackendServer.find("users", "id", "csu2")["money"].asDouble, 0.001)
        assertEquals(2, held["availableStock"].asInt)
    }
}
