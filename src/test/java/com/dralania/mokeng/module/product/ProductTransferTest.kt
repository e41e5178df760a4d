package com.dralania.mokeng.module.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Transferring a reserved order (/PAGE/product/new/transfer, as the order detail opens it with the order). */
@RunWith(RobolectricTestRunner::class)
class ProductTransferTest : BackendTest() {

    @Test
    fun reservedOrderIsListedAtTheRaisedPrice() {
        Goods.login("tr-u1")
        BackendServer.coll("userBands").add(Gson().fromJson("""{"userId":"tr-u1","type":0,"isBand":1}""", JsonObject::class.java))
        val order = Goods.add("orders", """{"id":"to1","userId":"tr-u1","pName":"红色机甲","skuProperties":"典藏版","orderCode":"T0001",
            "reserveMoney":100,"orderType":10,"state":111,"coverPic":""}""")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/new/transfer") { withObject("KEY_OBJECT", Gson().fromJson(order, OrderDetail::class.java)) }!!
        assertTrue("the order shows: ${AppRun.texts(page)}", Goods.shows(page, "典藏版", "T0001", "¥100"))

        page.findViewById<View>(R.id.header_corner).performClick()          // no price yet
        assertEquals(page.getString(R.string.not_input_trans_amount), ShadowToast.getTextOfLatestToast()?.toString())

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

    @Test
    fun warehouseOrderIsListedAsASpotOnce() {
        Goods.login("tr-u2")
        BackendServer.coll("userBands").add(Gson().fromJson("""{"userId":"tr-u2","type":0,"isBand":1}""", JsonObject::class.java))
        Goods.add("orders", """{"id":"to2","userId":"tr-u2","protoId":"t1","pName":"蓝色机甲","skuProperties":"标准版","orderCode":"T0002",
            "orderMoney":150,"depositMokeng":1,"state":201,"coverPic":""}""")
        val info = DepositInfo(150.0, "to2", "T0002", "蓝色机甲", "标准版", "", "5")
        val main = AppRun.launch()
        for (round in 1..2) {
            val page = AppRun.open(main, "/PAGE/product/new/transfer") { withObject("KEY_OTHER", info) }!!
            assertTrue("the order shows: ${AppRun.texts(page)}", Goods.shows(page, "标准版", "T0002", "发布"))
            page.findViewById<EditText>(R.id.transfer_price_float).setText("20")
            Goods.tap(page.findViewById(R.id.header_corner))
            assertTrue(Goods.tapInDialog(page.getString(R.string.confirm_publish)))
            if (round == 1) {
                assertTrue("the page closes", AppRun.waitUntil { page.isFinishing })
                val spot = BackendServer.find("spots", "baseOrderId", "to2")!!
                assertEquals(170.0, spot.get("presentPrice").asDouble, 0.001)
                assertEquals("t1", spot.get("protoId").asString)
            } else {                                               // the same order a second time
                assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "该订单已在转让中" })
                assertEquals(1, BackendServer.coll("spots").count { it.asJsonObject["baseOrderId"]?.asString == "to2" })
            }
        }
    }
}
