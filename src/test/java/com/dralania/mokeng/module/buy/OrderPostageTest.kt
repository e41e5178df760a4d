package com.dralania.mokeng.module.buy

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.newversion.TransSpotProductActivity
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.productCreate.ProductTransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Goods kept in the warehouse are put up for sale only once their postage is paid: the detail's sell button opens
 *  the postage payment, the balance covers it, and the app goes on to the transfer screen, which lists them anew: in the
 *  seller's 出售 row, whence they open and their price is changed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderPostageTest : BackendTest() {

    @Test
    fun balancePaysThePostageBeforeSellingAndTheGoodsAreListed() {
        MineRun.signIn("30551", "寄卖者", "money" to 50)
        BackendServer.coll("userBands").add(com.google.gson.JsonParser.parseString("""{"userId":"30551","type":0,"isBand":1}"""))
        BackendServer.coll("orders").add(OrderListTest.order("o551", "30551", "30599", "寄卖手办", 142).apply {
            addProperty("expressMoney", 12.0); addProperty("skuProperties", "标准版"); addProperty("coverPic", ""); addProperty("shelfState", 0); addProperty("surplusTime", 86_400); addProperty("exprIsPay", 0)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o551").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        assertTrue(AppRun.waitUntil { detail.findViewById<View>(R.id.order_detail_deposit_sell).isShown })
        detail.findViewById<View>(R.id.order_detail_deposit_sell).performClick()
        val pay = MineRun.next<OrderPayExpressMoneyActivity>()
        assertTrue("pay: ${AppRun.texts(pay)}", AppRun.waitUntil { AppRun.texts(pay).any { it.endsWith("¥0.0") } }) // 12 of the 50 balance
        pay.findViewById<View>(R.id.proto_order_submit).performClick()
        MineRun.inDialog(pay.getString(R.string.confirm_and_pay)).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o551").get("exprIsPay").asInt == 1 })
        assertEquals(38.0, BackendServer.find("users", "id", "30551").get("money").asDouble, 0.001)
        assertTrue(AppRun.waitUntil { pay.isFinishing })
        // the screen finishes at once; the transfer screen starts once the router's interceptors (on their own thread) let it
        val form = MineRun.next<ProductTransferActivity>()
        assertTrue("form: ${AppRun.texts(form)}", AppRun.waitUntil { AppRun.texts(form).contains("MKo551") })
        val price = form.findViewById<android.widget.EditText>(R.id.transfer_price_sell)
        price.setText("0")   // refused at once
        form.findViewById<View>(R.id.header_corner).performClick()
        assertEquals(form.getString(R.string.not_input_correct_amount), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        AppRun.waitUntil { true }   // the button takes taps again once the looper has run
        price.setText("350")
        form.findViewById<View>(R.id.header_corner).performClick()
        MineRun.inDialog(form.getString(R.string.confirm_publish)).performClick()
        // no listing yet: a new one of the warehouse order (/product/addMokengHousePro), not an edit
        assertTrue(AppRun.waitUntil { BackendServer.find("spots", "baseOrderId", "o551") != null })
        assertEquals(350.0, BackendServer.find("spots", "baseOrderId", "o551")!!["presentPrice"].asDouble, 0.001)

        // the listing is in the seller's 出售 row and its count, opens from it, and its 修改价格 opens on it
        val center = AppRun.open(home, "/PAGE/usercenter") { withString("KEY_ID", "30551") }!!
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil {
            AppRun.texts(center).containsAll(listOf("寄卖手办", "350", "标准版", "出售 1")) })
        Trade.tapText(center, "寄卖手办")
        val page = MineRun.next<TransSpotProductActivity>()
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil { AppRun.texts(page).containsAll(listOf("寄卖手办", "现货")) })
        page.findViewById<View>(R.id.buy_demand_detail_bottom_btn1).performClick()
        MineRun.inDialog(page.getString(R.string.update_price)).performClick()
        val edit = MineRun.next<ProductTransferActivity>()
        assertTrue(AppRun.texts(edit).toString(), AppRun.texts(edit).contains("MKo551"))
    }
}
