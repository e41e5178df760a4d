/*
 * Tests the transfer form, which takes either a reserved order (an OrderDetail under KEY_OBJECT)
 * or a warehouse order (a DepositInfo under KEY_OTHER). The seller types a raise, the page shows
 * the resulting sell price, and a confirm dialog publishes it. A reserved order ends up as a
 * products row and a warehouse order as a spots row, both keyed by baseOrderId. The second test
 * goes on through the prototype page and the operate hub to change the price and take the listing
 * off.
 */
package com.dralania.mokeng.module.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.newversion.ProductOperateActivity
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.productCreate.ProductTransferActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Transferring a reserved order (/PAGE/product/new/transfer, as the order detail opens it with the order). */
@RunWith(RobolectricTestRunner::class)
class ProductTransferTest : BackendTest() {

    @Test
    fun reservedOrderIsListedAtTheRaisedPrice() {
        Goods.login("tr-u1")
        BackendServer.coll("userBands").add(Gson().fromJson("""{"userId":"tr-u1","type":0,"isBand":1}""", JsonObject::class.java))
        // The order is seeded as raw JSON and the same JsonObject is turned into an OrderDetail
        // with Gson, so page and server start from one record; reserveMoney 100 is the base of the
        // price.
        val order = Goods.add("orders", """{"id":"to1","userId":"tr-u1","pName":"红色机甲","skuProperties":"典藏版","orderCode":"T0001",
            "reserveMoney":100,"orderType":10,"state":111,"coverPic":""}""")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/new/transfer") { withObject("KEY_OBJECT", Gson().fromJson(order, OrderDetail::class.java)) }!!
        assertTrue("the order shows: ${AppRun.texts(page)}", Goods.shows(page, "典藏版", "T0001", "¥100"))

        // Publishing before a raise is typed is refused with the not_input_trans_amount toast.
        page.findViewById<View>(R.id.header_corner).performClick()          // no price yet
        assertEquals(page.getString(R.string.not_input_trans_amount), ShadowToast.getTextOfLatestToast()?.toString())

        // The sell price is the reserve plus the typed raise: 100 + 20 = 120, and that is what is
        // stored as reservePrice.
        page.findViewById<EditText>(R.id.transfer_price_float).setText("20")
        assertEquals("120", page.findViewById<TextView>(R.id.transfer_price_sell).text.toString())
        Goods.tap(page.findViewById(R.id.header_corner))
        assertTrue(Goods.tapInDialog(page.getString(R.string.confirm_publish)))
        assertTrue("the page closes", AppRun.waitUntil { page.isFinishing })
        assertEquals(page.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast()?.toString())
        val listed = BackendServer.find("products", "baseOrderId", "to1")!!
        assertEquals(120.0, listed.get("reservePrice").asDouble, 0.001)
        assertEquals("tr-u1", listed.get("userId").asString)
    }

    /** A warehouse order is listed once, as its prototype's 二手 offer: there its owner changes the price (an empty one
     *  refused) and takes it off. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun warehouseOrderIsListedAsASpotOnce() {
        Goods.login("tr-u2")
        BackendServer.coll("userBands").add(Gson().fromJson("""{"userId":"tr-u2","type":0,"isBand":1}""", JsonObject::class.java))
        Goods.add("orders", """{"id":"to2","userId":"tr-u2","protoId":"t1","pName":"蓝色机甲","skuProperties":"标准版","orderCode":"T0002",
            "orderMoney":150,"depositMokeng":1,"state":201,"coverPic":""}""")
        // The same DepositInfo, with money 150 and order id to2, is passed on both rounds. That
        // lets the second round test a repeated listing of the same order.
        val info = DepositInfo(150.0, "to2", "T0002", "蓝色机甲", "标准版", "", "5")
        val main = AppRun.launch()
        // Round 1 publishes and closes the page. Round 2 goes through the same steps, but must be
        // refused with "该订单已在转让中" and leave exactly one spot for to2.
        for (round in 1..2) {
            val page = AppRun.open(main, "/PAGE/product/new/transfer") { withObject("KEY_OTHER", info) }!!
            assertTrue("the order shows: ${AppRun.texts(page)}", Goods.shows(page, "标准版", "T0002", "发布"))
            page.findViewById<EditText>(R.id.transfer_price_float).setText("20")
            Goods.tap(page.findViewById(R.id.header_corner))
            assertTrue(Goods.tapInDialog(page.getString(R.string.confirm_publish)))
            if (round == 1) {
                assertTrue("the page closes", AppRun.waitUntil { page.isFinishing })
                val spot = BackendServer.find("spots", "baseOrderId", "to2")!!
                // 150 + 20 = 170 becomes the spot's presentPrice, and the spot takes the order's
                // protoId t1.
                assertEquals(170.0, spot.get("presentPrice").asDouble, 0.001)
                assertEquals("t1", spot.get("protoId").asString)
            } else {                                               // the same order a second time
                assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "该订单已在转让中" })
                assertEquals(1, BackendServer.coll("spots").count { it.asJsonObject["baseOrderId"]?.asString == "to2" })
            }
        }

        // The prototype page is opened by protoId t1, and its 二手 strip should list the spot at
        // 170.
        val product = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "t1") }!!
        val strip = product.findViewById<View>(R.id.product_secondhand_recycler)
        assertTrue("the 二手 strip: ${AppRun.texts(strip)}", AppRun.waitUntil { AppRun.texts(strip).containsAll(listOf("170", "标准版")) })
        Goods.tap(product.findViewById(R.id.product_secondhand_all))
        val hub = AppRun.next(ProductOperateActivity::class.java)!!
        Hall.tab(hub, hub.getString(R.string.spot_goods))
        val own = hub.findViewById<View>(R.id.recyclerView1)
        // The owner's row in the spot tab shows the raise as 涨¥20 and an edit action. Edit, then
        // update_price, opens ProductTransferActivity with the listing's current sell price filled
        // in.
        assertTrue("the owner's row: ${AppRun.texts(own)}", AppRun.waitUntil { AppRun.texts(own).containsAll(listOf("标准版", "涨¥20", hub.getString(R.string.edit))) })
        Trade.tapText(hub, hub.getString(R.string.edit))
        Trade.tapInDialog(hub.getString(R.string.update_price))
        val edit = AppRun.next(ProductTransferActivity::class.java)!!
        val sell = edit.findViewById<EditText>(R.id.transfer_price_sell)
        assertTrue("the form holds the listing: ${AppRun.texts(edit)}", AppRun.waitUntil { sell.text.toString() == "170" })
        // An empty sell price is refused with the same toast as an empty raise. 180 is then saved
        // to both the spot's presentPrice and its first sku price.
        sell.setText("")
        Goods.tap(edit.findViewById(R.id.header_corner))                   // no price: refused
        assertEquals(edit.getString(R.string.not_input_trans_amount), ShadowToast.getTextOfLatestToast()?.toString())
        sell.setText("180")
        Goods.tap(edit.findViewById(R.id.header_corner))
        assertTrue(Goods.tapInDialog(edit.getString(R.string.confirm_publish)))
        assertTrue("the page closes", AppRun.waitUntil { edit.isFinishing })
        val spot = BackendServer.find("spots", "baseOrderId", "to2")!!
        assertEquals(listOf(180.0, 180.0), listOf(spot["presentPrice"].asDouble, spot["skuList"].asJsonArray[0].asJsonObject["price"].asDouble))

        Trade.tapText(hub, hub.getString(R.string.edit))                  // taken off: off its 二手 list, its order free to sell again
        Trade.tapInDialog(hub.getString(R.string.off_shelf))
        Trade.tapInDialog("确定")
        assertTrue(AppRun.waitUntil { !AppRun.texts(own).contains(hub.getString(R.string.edit)) })
        // Taking the spot off sets its state to 13 and clears isTrans on the order to 0. The edit
        // action disappears from the owner's list.
        assertEquals(listOf(13, 0), listOf(spot["state"].asInt, BackendServer.find("orders", "id", "to2")["isTrans"].asInt))
    }
}
