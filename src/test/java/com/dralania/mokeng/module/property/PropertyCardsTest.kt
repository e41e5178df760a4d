/*
 * Covers property cards. A code is activated either by a scan, fed straight into GoodsActivity's
 * onActivityResult, or by typing it on the activation page. Resale of an activated card is
 * published from GoodsSellActivity. Both tests check that the second use of a code or a card is
 * refused. State is checked on the JsonObjects held in BackendServer, which the requests change in
 * place.
 */
package com.dralania.mokeng.module.property

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.R
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Property cards (/PAGE/property/goods): a scanned code activates the card into the list; a used code is refused. */
@RunWith(RobolectricTestRunner::class)
class PropertyCardsTest : BackendTest() {

    /**
     * Builds the result Intent that the zxing scanner returns on success and calls the private
     * onActivityResult by reflection with request code 111. This skips starting the camera
     * activity.
     */
    private fun scanned(screen: Activity, code: String) {
        val data = Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code)
        GoodsActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(screen, 111, Activity.RESULT_OK, data)
    }

    @Test
    fun scannedCodeActivatesCardOnceOnly() {
        Goods.add("vipCodes", """{"vipCode":"MK20240001","pName":"机甲资产卡","skuProperties":"典藏版","price":99.0,"studioName":"机甲社"}""")
        Goods.login("pcu1")
        val main = AppRun.launch()
        val screen = AppRun.open(main, "/PAGE/property/goods")!!
        scanned(screen, "MK20240001")
        // The list shows the code masked, keeping its first two and last two characters:
        // "MK20240001" becomes "MK****01". The activated vipCodes row now carries the user's id.
        assertTrue("the activated card shows with its code: ${AppRun.texts(screen)}", Goods.shows(screen, "机甲资产卡", "典藏版", "MK****01"))
        assertTrue(AppRun.texts(screen).none { it == "暂无激活码" })
        assertEquals("pcu1", BackendServer.find("vipCodes", "vipCode", "MK20240001")["userId"].asString)

        // Scanning the same code a second time must be refused with "激活码已被使用".
        scanned(screen, "MK20240001")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "激活码已被使用" })
    }

    @Test
    fun cardActivatedByItsOrderIsPutUpForResaleOnce() {
        val card = Goods.add("properties", """{"id":"pc-r1","orderId":"or-r1","userId":"pcu2","pName":"典藏资产卡","skuProperties":"金版",
            "skuPicture":"","price":99.0,"state":1,"transferPrice":0}""")
        Goods.add("vipCodes", """{"id":"vc-r1","vipCode":"MK20240002","pName":"典藏资产卡","skuProperties":"金版","price":99.0}""")
        Goods.add("userBands", """{"userId":"pcu2","type":0,"isBand":1}""")
        Goods.login("pcu2")
        val main = AppRun.launch()
        // Each call reopens the list and clears the record of started activities before tapping
        // the first card. That way AppRun.next returns the GoodsDetailActivity started by this
        // tap, not an earlier one.
        fun openCard(): Activity {
            val list = AppRun.open(main, "/PAGE/property/goods")!!
            assertTrue(Goods.shows(list, "典藏资产卡"))
            AppRun.forgetStarted()
            list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
            return AppRun.next(GoodsDetailActivity::class.java)!!
        }
        AppRun.forgetStarted()
        Goods.tap(openCard().findViewById(R.id.goods_detail_bind))      // the card of an order: activated with the order's id
        val activation = AppRun.next(ActivationCodeActivity::class.java)!!
        fun activate(code: String) {
            activation.findViewById<EditText>(R.id.activation_edit).setText(code)
            Goods.tap(activation.findViewById(R.id.header_right))
        }
        // "MK2024" matches no vipCodes row, so it is refused with "激活码无效" before the valid code is
        // tried.
        activate("MK2024")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "激活码无效" })
        activate("MK20240002")
        assertTrue(AppRun.waitUntil { activation.isFinishing })
        // Activation moves the card to state 2 and links it to the code record vc-r1, with the
        // masked form of the code.
        assertEquals(listOf("2", "vc-r1", "MK****02"), listOf(card["state"].asString, card["vipCodeId"].asString, card["hideVipCode"].asString))

        val detail = openCard()
        assertTrue("the detail shows the code: ${AppRun.texts(detail)}", Goods.shows(detail, "MK20240002"))
        AppRun.forgetStarted()
        Goods.tap(detail.findViewById(R.id.goods_detail_sell))
        // The sell intent is only captured, not launched. publish builds a new GoodsSellActivity
        // from a copy of it each time, so the second publish starts from the same card data as the
        // first.
        val intent = AppRun.nextIntent(GoodsSellActivity::class.java)!!
        fun publish(price: String): Activity {
            val sell = Robolectric.buildActivity(GoodsSellActivity::class.java, Intent(intent)).setup().get()
            assertTrue(Goods.shows(sell, "典藏资产卡", "发布"))
            sell.findViewById<EditText>(R.id.goods_sell_price_edit).setText(price)
            Goods.tap(sell.findViewById(R.id.pay_ali_layout))
            Goods.tap(sell.findViewById(R.id.header_corner))
            return sell
        }
        val sell = publish("120")
        assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}, card: $card, sell: ${AppRun.texts(sell)} ${sell.isFinishing}, " +
            "dialog: ${org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppRun.texts(it) }}",
            AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "发布成功" && sell.isFinishing })
        // The card's transferProId names the products row that publishing created. The card moves
        // to state 3 with transferPrice 120, and the product takes the seller and the card's name.
        val product = BackendServer.find("products", "id", card["transferProId"].asString)
        assertEquals(listOf("3", "120", "pcu2", "典藏资产卡"), listOf(card["state"].asString, card["transferPrice"].asString,
            product["userId"].asString, product["name"].asString))

        // a second copy of the sell screen, left open, publishes the same card again: refused
        publish("130")
        // Publishing again at 130 must be refused with "该资产卡已在转售中" and leave the card's
        // transferPrice at 120.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "该资产卡已在转售中" })
        assertEquals("120", card["transferPrice"].asString)
    }
}

