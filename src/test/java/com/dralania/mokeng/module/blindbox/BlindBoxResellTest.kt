/*
 * Covers two screens. On the pricing screen, cabinet rows seeded on the backend are turned into
 * BlindBoxCabinet entities with Gson and passed by KEY_LIST; the typed prices fill a total, and
 * the confirm dialog puts one product per item on the backend. The congratulations screen gets its
 * list the same way and, on each tap, finishes and opens itself again for the next item.
 */
package com.dralania.mokeng.module.blindbox

import com.dralania.mokeng.module.game.Game
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.module.product.Goods
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Pricing cabinet items for resale (/PAGE/blindBox/trans/price): an unpriced item is refused; priced ones go on the market.
 *  And the congratulations pager (/PAGE/blindBox/dialog): one won item a screen. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxResellTest : BackendTest() {

    @Test
    fun pricedItemsGoOnTheMarket() {
        // The first item has marketPrice "99" and the second an empty one.
        val items = listOf(
            Goods.add("boxCabinet", """{"id":"tr1","userId":"tru1","type":3,"skuProperties":"金色扎古","marketPrice":"99","childType":4}"""),
            Goods.add("boxCabinet", """{"id":"tr2","userId":"tru1","type":3,"skuProperties":"蓝色勇者","marketPrice":"","childType":12}"""))
        Goods.login("tru1")
        val main = AppRun.launch()
        val cabinet = items.map { Gson().fromJson(it, BlindBoxCabinet::class.java) }
        val pricing = AppRun.open(main, "/PAGE/blindBox/trans/price") { withObject("KEY_LIST", cabinet) } as FragmentActivity
        assertTrue("pricing: ${AppRun.texts(pricing)}", Goods.shows(pricing, "金色扎古", "蓝色勇者"))

        pricing.findViewById<View>(R.id.blindbox_deal_btn).performClick()
        // 金色扎古 is named as unpriced despite its marketPrice of 99, so only the typed price counts,
        // and the first empty row is the one named.
        assertEquals("金色扎古 尚未设定价格", ShadowToast.getTextOfLatestToast()?.toString())
        AppRun.waitUntil { true }   // the button takes taps again once the screen has settled

        val rows = pricing.findViewById<RecyclerView>(R.id.blindbox_deal_recycler)
        // Rows follow the list's order, so row 0 is 金色扎古 and row 1 is 蓝色勇者.
        rows.getChildAt(0).findViewById<EditText>(R.id.blindbox_item_custom_price).setText("88")
        rows.getChildAt(1).findViewById<EditText>(R.id.blindbox_item_custom_price).setText("12.5")
        // 88 + 12.5 = 100.5, updated as the text is set, with no further tap.
        assertEquals("¥100.5", pricing.findViewById<TextView>(R.id.blindbox_total_money).text.toString())
        pricing.findViewById<View>(R.id.blindbox_deal_btn).performClick()
        Game.dialog(pricing, "BlindBoxTransPriceDialog")!!.requireView().findViewById<View>(R.id.trans_price_btn).performClick()

        // One product per priced item makes 2 for the user.
        assertTrue(AppRun.waitUntil { BackendServer.coll("products").count { it.asJsonObject["userId"]?.asString == "tru1" } == 2 })
        assertEquals("88", BackendServer.find("products", "cabinetId", "tr1")["presentPrice"].asString)
        // The cabinet row itself records the price typed for it.
        assertEquals(12.5, items[1]["transPrice"].asDouble, 0.0)
    }

    @Test
    fun congratulationsShowOneItemAScreen() {
        val won = listOf(BlindBoxCongratulation("隐藏款 夜光", "", "w1", "", 1), BlindBoxCongratulation("普通款 蓝", "", "w2", "", 2))
        Goods.login("cgu1")
        val main = AppRun.launch()
        val first = AppRun.open(main, "/PAGE/blindBox/dialog") { withObject("KEY_LIST", won) }!!
        assertTrue(Goods.shows(first, "隐藏款 夜光"))
        AppRun.forgetStarted()
        first.findViewById<View>(R.id.blindbox_congratulation_btn).performClick()
        // The second item opens on a new screen of the same class while the first screen finishes.
        val second = AppRun.next(BlindBoxDialogActivity::class.java)!!
        assertTrue("second: ${AppRun.texts(second)}", Goods.shows(second, "普通款 蓝"))
        assertTrue(first.isFinishing)
    }
}
