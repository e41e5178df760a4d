/*
 * Drives the goods detail page and its purchase flow against BackendServer. Each test seeds
 * products, users and addresses through Goods, launches the app and opens the detail route with
 * KEY_ID. Buying then passes through the dialogs that Game.dialog finds by tag: Order_Sku, then
 * Order_Create, then Order_Pay. Results are checked both on screen and in the server's
 * collections. Several tests change a seeded product's JsonObject while a page is open, and the
 * next request sees the change.
 */
package com.dralania.mokeng.module.product

import android.widget.TextView
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.orderLine.OrderCreateDialog
import com.google.gson.Gson
import org.simple.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.AppRun
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Goods detail (/PAGE/product/detail) as a product card opens it, by id. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest : BackendTest() {

    @Test
    fun detailShowsTheServersProduct() {
        // coverPic and imgUrls are empty, so only the text fields matter, and presentPrice is a
        // string. The check looks for "520" and not for the full "520.00".
        Goods.add("products", """{"id":"gd1","name":"星舰模型 典藏版","coverPic":"","imgUrls":[],"presentPrice":"520.00",
            "stock":3,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","studioName":"星舰工作室","intro":"合金"}""")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/product/detail") { withString("KEY_ID", "gd1") }!!
        assertTrue("detail shows the product: ${AppRun.texts(detail)}", Goods.shows(detail, "星舰模型 典藏版", "520"))
    }

    @Test
    fun goneProductShowsTheServersMessageAndCloses() {
        val main = AppRun.launch()
        // No product with this id is seeded, so the detail request fails. The page is expected to
        // toast the server's message and finish on its own.
        val detail = AppRun.open(main, "/PAGE/product/detail") { withString("KEY_ID", "gd-gone") }!!
        assertTrue("the page closes", AppRun.waitUntil { detail.isFinishing })
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("数据不存在或已下架"))
    }

    @Test
    fun goodsAreOrderedFromTheVersionSheetWhileOnSale() {
        // p is kept so its state can be flipped during checkout. expressType 2 with expressPrice
        // 10 is what puts a +¥10.0 postage line on the order.
        val p = Goods.add("products", """{"id":"gd2","name":"红色机甲 现货","coverPic":"","imgUrls":[],"presentPrice":"88.00",
            "stock":2,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","intro":"合金","expressType":2,"expressPrice":10.0}""")
        // The 30 put into the wallet here is what checkout later takes off the total, and what the
        // order records as balanceMoney.
        Goods.login("gd-u2", money = 30)
        Goods.add("userAddresses", """{"id":"gda","userId":"gd-u2","reciver":"张二","mobile":"13800002222","fullAddress":"北京市一号","isDefault":1}""")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/product/detail") { withString("KEY_ID", "gd2") }!!
        assertTrue("the purchase notes show: ${AppRun.texts(detail)}", Goods.shows(detail, "红色机甲 现货", "拍下后请在30分钟内付款"))

        Goods.tap(detail.findViewById(R.id.product_detail_buy))
        val sheet = Game.dialog(detail, "Order_Sku")!!
        assertEquals("1", sheet.requireView().findViewById<TextView>(R.id.et_sku_quantity_input).text.toString())
        assertEquals("-", sheet.requireView().findViewById<TextView>(R.id.product_sku_minus).text.toString())
        // A version must be chosen on the sheet before its confirm button is tapped. The tap finds
        // the option by its visible text.
        assertTrue(Goods.tap(sheet.requireView(), "默认"))
        Goods.tap(sheet.requireView().findViewById(R.id.product_sku_sure))
        val create = Game.dialog(detail, "Order_Create")!!
        assertTrue("the address shows", Game.shows(create, "张二"))

        // a request in flight shows its progress dialog: the sheet's postage and coupon are in before the goods go
        assertTrue(AppRun.waitUntil { !AppRun.loading() })
        // postage at the buyer's cost added, the wallet's 30 taken off: 88 + 10 - 30 left to pay
        assertEquals(listOf("+¥10.0", "68.00"), listOf(R.id.order_create_express, R.id.order_create_total_money).map {
            create.requireView().findViewById<TextView>(it).text.toString() })
        // Submitting while the product is in state 13 must be refused with the toast below, and no
        // pay sheet may open. Setting state 12 again lets the second submit go through.
        p.addProperty("state", 13)                                  // taken off shelf meanwhile
        Goods.tap(create.requireView().findViewById(R.id.order_create_submit))
        assertTrue(AppRun.waitUntil { !AppRun.loading() && ShadowToast.getTextOfLatestToast()?.toString() == "商品不存在或已下架" })
        p.addProperty("state", 12)
        Goods.tap(create.requireView().findViewById(R.id.order_create_submit))
        val pay = Game.dialog(detail, "Order_Pay")!!
        // the pay sheet shows what the payment asks for; the order keeps goods, postage and wallet part apart
        assertEquals("68.00", pay.requireView().findViewById<TextView>(R.id.product_pay_money).text.toString())
        val order = BackendServer.find("orders", "pId", "gd2")!!
        // The order stores each part of the sum apart: goods 88, postage 10 and wallet 30, so that
        // 88 + 10 − 30 = 68 is left for the payment.
        assertEquals(listOf(88.0, 10.0, 30.0, 68.0), listOf("orderMoney", "expressMoney", "balanceMoney", "payMoney").map { order.get(it).asDouble })
        assertEquals(1, order.get("goPay").asInt)
        // With stock 2, ordering one leaves availableStock 1 on the product's first sku entry.
        assertEquals(1, p.getAsJsonArray("skuList")[0].asJsonObject.get("availableStock").asInt)
    }

    /** With the wallet switched off, a next address quoted free of postage leaves the goods alone to pay. */
    @Test
    fun freePostageAddressDropsTheEarlierPostage() {
        val p = Goods.add("products", """{"id":"gd3","name":"蓝色机甲 现货","coverPic":"","imgUrls":[],"presentPrice":"88.00",
            "stock":2,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","intro":"合金","expressType":2,"expressPrice":10.0}""")
        Goods.login("gd-u3", money = 30)
        Goods.add("userAddresses", """{"id":"gdb","userId":"gd-u3","reciver":"张三","mobile":"13800003333","fullAddress":"北京市二号","isDefault":1}""")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/product/detail") { withString("KEY_ID", "gd3") }!!
        Goods.tap(detail.findViewById(R.id.product_detail_buy))
        val sheet = Game.dialog(detail, "Order_Sku")!!
        assertTrue(Goods.tap(sheet.requireView(), "默认"))
        Goods.tap(sheet.requireView().findViewById(R.id.product_sku_sure))
        // The cast gives the test access to toggleToOff, which switches off the wallet checkbox.
        val create = Game.dialog(detail, "Order_Create")!! as OrderCreateDialog
        assertTrue(Game.shows(create, "张三") && AppRun.waitUntil { !AppRun.loading() })
        val total = create.requireView().findViewById<TextView>(R.id.order_create_total_money)
        assertEquals("68.00", total.text.toString())
        // With the wallet off, the 30 is no longer taken off, so the total goes from 68 to 88 + 10
        // = 98.
        create.toggleToOff(create.requireView().findViewById(R.id.user_money_checkbox))
        assertEquals("98.00", total.text.toString())
        // Setting expressType 0 makes the next postage quote free. The AddressEvent posted under
        // the TAG_Address tag stands for picking a new address, and it should bring the total down
        // to 88 with the wallet still off.
        p.addProperty("expressType", 0)                              // the next address is quoted free
        EventBus.getDefault().post(AddressEvent(Gson().fromJson("""{"id":"gdc","reciver":"李四","mobile":"13800004444",
            "fullAddress":"上海市三号"}""", AddressInfo::class.java)), "TAG_Address")
        val free = AppRun.waitUntil { !AppRun.loading() && total.text.toString() == "88.00" }
        assertTrue("total: ${total.text}", free)
    }

    /** At 360x740dp: 聊天 shows on another's product and not on one's own, where the chat control is hidden. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun chatShowsOnlyOnAnothersProduct() {
        Goods.add("products", """{"id":"gd4","name":"自家机甲","coverPic":"","imgUrls":[],"presentPrice":"77.00",
            "stock":1,"state":12,"type":1,"userId":"gd-u4","userName":"玩家gd-u4","intro":"合金"}""")
        Goods.add("products", """{"id":"gd5","name":"别家机甲","coverPic":"","imgUrls":[],"presentPrice":"78.00",
            "stock":1,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","intro":"合金"}""")
        Goods.login("gd-u4")
        // Each call launches the app afresh and opens that product's detail. It checks the name,
        // then returns whether the 聊天 view is on screen. The !! means a view with that text must
        // exist on both pages; only its visibility differs.
        fun chat(id: String, name: String) = AppRun.open(AppRun.launch(), "/PAGE/product/detail") { withString("KEY_ID", id) }!!.let {
            assertTrue(Goods.shows(it, name)); AppRun.onScreen(MineRun.withText(it.window.decorView, "聊天")!!) }
        assertFalse("own product", chat("gd4", "自家机甲"))
        assertTrue("another's product", chat("gd5", "别家机甲"))
    }

    @Test
    fun shareOpensWithTheProductsWord() {
        Goods.add("products", """{"id":"gd3","name":"蓝色机甲","coverPic":"","imgUrls":[],"presentPrice":"66.00",
            "stock":1,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","intro":"合金"}""")
        Goods.login("gd-u3")
        val detail = AppRun.open(AppRun.launch(), "/PAGE/product/detail") { withString("KEY_ID", "gd3") }!!
        assertTrue(Goods.shows(detail, "蓝色机甲"))
        Goods.tap(detail.findViewById(R.id.product_detail_share))
        assertNotNull("the share sheet opens", Game.dialog(detail, "Share"))
        // Tapping share records a share row on the server, keyed by the product id and carrying
        // the logged-in user.
        assertEquals("gd-u3", BackendServer.find("shareRecords", "targetId", "gd3")!!.get("userId").asString)
    }
}
