/*
 * Drives the screens that follow a presale order or a reservation against BackendServer, and
 * checks both what the pages show and how the server's records change. Each test logs a user in
 * through Trade, seeds records with Goods.add, launches the app and opens a route, passing the
 * order as KEY_OBJECT. Records returned by Goods.add are read again after the actions, so the
 * assertions expect them to carry the server's later updates to state, canReserveCard and
 * balanceMoney. The balance tests trace the amount due: the balance payment plus any postage not
 * yet paid, with the wallet covering what it can and the rest left to the button.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import android.widget.TextView
import ch.ielse.view.SwitchView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.TextMessageExtra
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.product.Goods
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

/** What comes after a presale order or a reservation: the won-reservation popup, the reservation card, the balance. */
@RunWith(RobolectricTestRunner::class)
class OperateTest : BackendTest() {

    /**
     * Maps a seeded order record onto the OrderDetail that the pages take as KEY_OBJECT, by Gson's
     * field mapping.
     */
    private fun detail(o: JsonObject) = Gson().fromJson(o, OrderDetail::class.java)

    @Test
    fun wonReservationPopupShowsTheDepositAndLeadsToTheOrder() {
        Trade.login("n5w")
        Goods.add("userReserves", """{"id":"r5w","userId":"n5w","state":1}""")
        val main = AppRun.launch()
        // The extra describes a 300 price with a 50 deposit and 250 left to pay, and a pay
        // deadline one hour ahead. Its reserveId ties it to the seeded reservation r5w.
        val extra = TextMessageExtra().apply {
            id = "sp5w"; name = "幸运机甲"; shopSku = "典藏版"; skuId = "k5w"; coverPic = ""; type = 0; state = 1
            price = 300.0; reservePrice = 50.0; supplementPrice = 250.0; reserveId = "r5w"
            expressPrice = "0"; payOverTime = System.currentTimeMillis() + 3_600_000
        }
        val win = AppRun.open(main, "/PAGE/prssoduct/operate/win") { withObject("KEY_OBJECT", extra) }!!
        assertTrue(AppRun.texts(win).toString(), AppRun.waitUntil {
            // The deposit is matched by prefix only, so any digits the page appends after ¥50
            // still pass.
            AppRun.texts(win).containsAll(listOf("幸运机甲", "规格 典藏版", "定金")) && AppRun.texts(win).any { it.startsWith("¥50") } })

        win.findViewById<View>(R.id.product_win_button).performClick()
        // The popup's button must start OperateOrderActivity with the reserved sku id k5w inside
        // its KEY_OBJECT extra.
        val order = AppRun.nextIntent(OperateOrderActivity::class.java)!!
        assertTrue("the reserved sku is ordered", order.getStringExtra("KEY_OBJECT")!!.contains("k5w"))
        // The isRead flag is polled because the server update follows the click. The popup must
        // also be finishing once it leads to the order.
        assertTrue("the server marks the reservation read",
            AppRun.waitUntil { BackendServer.find("userReserves", "id", "r5w").has("isRead") })
        assertTrue(win.isFinishing)
    }

    @Test
    fun reservationCardIsSentToTheDefaultAddressOnce() {
        Trade.login("n5c")
        Goods.add("userAddresses", """{"id":"a5c","userId":"n5c","reciver":"张五","mobile":"13800005555",
            "fullAddress":"北京市朝阳区一号","isDefault":1}""")
        // State 121, orderType 10 and canReserveCard 1 describe an order the card page accepts.
        // The returned record is checked later to see the flag cleared.
        val o = Goods.add("orders", """{"id":"o5c","userId":"n5c","pName":"预约手办","state":121,"orderType":10,
            "canReserveCard":1,"orderMoney":300.0}""")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/book/card") { withObject("KEY_OBJECT", detail(o)) }!!
        // Name and mobile are joined by two spaces, which is how the page renders the default
        // address.
        assertTrue(AppRun.waitUntil { AppRun.texts(page).containsAll(listOf("预约手办", "张五  13800005555")) })

        page.findViewById<View>(R.id.proto_order_submit).performClick()
        assertTrue(AppRun.waitUntil { page.isFinishing })
        // The card is a new order of the same user that points back to o5c through baseOrderId.
        // Calling single makes the test fail if there is none or more than one.
        val card = Trade.owned("orders", "n5c").single { it["baseOrderId"]?.asString == "o5c" }
        assertEquals("a5c", card["addressId"].asString)
        assertEquals(0, o["canReserveCard"].asInt)

        // a second application for the same order is refused and the page stays
        val again = AppRun.open(main, "/PAGE/product/book/card") { withObject("KEY_OBJECT", detail(o)) }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(again).contains("张五  13800005555") })
        again.findViewById<View>(R.id.proto_order_submit).performClick()
        // The refusal is read from the toast text. The count below proves that no second card
        // order was created.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "该订单不能获取预定卡" })
        assertEquals(1, Trade.owned("orders", "n5c").count { it["baseOrderId"]?.asString == "o5c" })
    }

    @Test
    fun presalesBalanceDueWithPostageIsPaidFromTheBalance() {
        Trade.login("n5b", money = 100)
        Goods.add("protoPresells", """{"id":"sp5b","protoId":"np5b","name":"预售机甲","type":0,"expressType":2,"expressPrice":8.0,"skuList":[]}""")
        Goods.add("userAddresses", """{"id":"a5b","userId":"n5b","reciver":"李五","mobile":"13800005556","fullAddress":"上海市一号","isDefault":1}""")
        val o = Goods.add("orders", """{"id":"o5b","userId":"n5b","pId":"sp5b","protoId":"np5b","skuId":"k5b","pName":"预售机甲","skuProperties":"标准版","coverPic":"",
            "orderType":10,"state":121,"orderMoney":300.0,"reserveMoney":50.0,"supplementMoney":250.0}""")
        val main = AppRun.launch()
        // 100 from the balance, the rest by Alipay, which stays unpaid: the order takes nothing of the balance
        val first = AppRun.open(main, "/PAGE/prssoduct/order/balance") { withObject("KEY_OBJECT", detail(o)) }!!
        // Worked: a balance of 250 plus postage of 8 comes to 258. The wallet's 100 leaves 158 on
        // the button.
        assertTrue(AppRun.waitUntil { first.findViewById<TextView>(R.id.proto_order_submit).text.endsWith("¥158.0") && AppRun.texts(first).contains("李五  13800005556") })
        first.findViewById<View>(R.id.proto_order_submit).performClick()
        assertEquals("o5b", AppRun.nextIntent(OrderDetailActivity::class.java)?.getStringExtra("KEY_ID"))
        // Leaving Alipay unpaid keeps the order at state 121 with no balanceMoney recorded. A
        // missing field counts as 0.0 here.
        assertEquals(listOf(121, 0.0), listOf(o["state"].asInt, o["balanceMoney"]?.asDouble ?: 0.0))
        // Edits the user record on the server directly, so the next page load reads a wallet of
        // 500.
        BackendServer.find("users", "id", "n5b")!!.addProperty("money", 500)   // topped up meanwhile
        // A fresh page is opened so it reads the new wallet. Since 258 now fits within 500, the
        // money used is 258 and the button's remainder is 0.
        val page = AppRun.open(main, "/PAGE/prssoduct/order/balance") { withObject("KEY_OBJECT", detail(o)) }!!
        val submit = page.findViewById<TextView>(R.id.proto_order_submit)
        val used = page.findViewById<TextView>(R.id.proto_order_money_used)
        assertTrue("balance 250 + postage 8 all taken from the balance: ${used.text} ${submit.text}",
            AppRun.waitUntil { AppRun.texts(page).containsAll(listOf("+¥8.0", "李五  13800005556")) && used.text.endsWith("¥258.0") && submit.text.endsWith("¥0.0") })
        // AppRun.contrast measures the amount's text against its row, and the test requires a
        // result of at least 3.
        assertTrue("the yellow amount on its dark row", AppRun.contrast(used) >= 3)

        submit.performClick()
        Trade.tapInDialog(page.getString(R.string.confirm_and_pay))
        val result = AppRun.next(OperateResultActivity::class.java)!!
        assertEquals("paid: to deliver", 201, o["state"].asInt)
        // Worked: 500 − 258 leaves 242 in the wallet, and the order records 258 as balanceMoney.
        assertEquals(listOf(242.0, 258.0), listOf(BackendServer.find("users", "id", "n5b")["money"].asDouble, o["balanceMoney"].asDouble))
        assertTrue(AppRun.texts(result).contains(result.getString(R.string.pay_success)))
        // the order holds the postage and the balance paid, as its detail shows
        val detail = AppRun.open(main, "/PAGE/order/detail") { withString("KEY_ID", "o5b") }!!
        // The detail page formats amounts with two decimals, unlike the balance page's one.
        assertTrue(AppRun.texts(detail).toString(), AppRun.waitUntil { AppRun.texts(detail).containsAll(listOf("+¥8.00", "-¥258.00")) })
    }

    @Test
    fun freePostageLeavesTheOrdersOldPostageOutOfTheAmountDue() {
        Trade.login("n5f", money = 500)
        // expressType 0 with expressPrice 0 marks the product as free postage, while the seeded
        // order below still carries expressMoney 8.
        Goods.add("protoPresells", """{"id":"sp5f","protoId":"np5f","name":"包邮机甲","type":0,"expressType":0,"expressPrice":0.0,"skuList":[]}""")
        Goods.add("userAddresses", """{"id":"a5f","userId":"n5f","reciver":"钱五","mobile":"13800005557","fullAddress":"深圳市一号","isDefault":1}""")
        val o = Goods.add("orders", """{"id":"o5f","userId":"n5f","pId":"sp5f","protoId":"np5f","skuId":"k5f","pName":"包邮机甲","skuProperties":"标准版","coverPic":"",
            "orderType":10,"state":121,"orderMoney":300.0,"reserveMoney":50.0,"supplementMoney":250.0,"expressMoney":8.0}""")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/prssoduct/order/balance") { withObject("KEY_OBJECT", detail(o)) }!!
        val used = page.findViewById<TextView>(R.id.proto_order_money_used)
        // Worked: only supplementMoney 250 is due. Counting the order's old 8 would have given
        // 258.
        assertTrue("the balance due 250 alone: ${used.text}", AppRun.waitUntil {
            AppRun.texts(page).containsAll(listOf(page.getString(R.string.free_postage), "钱五  13800005557")) && used.text.endsWith("¥250.0") })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aheadReservedTopUpTakesItsPostageOnce() {
        Trade.login("n5r", money = 300)
        Goods.add("protoPresells", """{"id":"sp5r","protoId":"np5r","name":"先行机甲","type":0,"expressType":2,"expressPrice":11.0,"skuList":[]}""")
        Goods.add("userAddresses", """{"id":"a5r","userId":"n5r","reciver":"赵五","mobile":"13800005558","fullAddress":"广州市一号","isDefault":1}""")
        // orderType 12 at state 114: 30 was paid ahead, 62 is still to be added to the reserve and
        // 208 is left as the balance, which sums to the order's 300. The supplementEndTime lies
        // one day ahead.
        val o = Goods.add("orders", """{"id":"o5r","userId":"n5r","pId":"sp5r","protoId":"np5r","skuId":"k5r","pName":"先行机甲","skuProperties":"标准版","coverPic":"",
            "orderType":12,"state":114,"orderMoney":300.0,"aheadMoney":30.0,"reserveMoney":62.0,"supplementMoney":208.0,"expressType":2,"expressMoney":11.0,
            "supplementEndTime":${System.currentTimeMillis() + 86_400_000}}""")
        val main = AppRun.launch()
        // Each call opens a new order detail, so the balance page reached from it reads the
        // order's current state. The detail's bottom-right button must be shown before it is
        // clicked.
        fun balancePage(): OperateBalanceActivity {   // the order's detail → 定金补齐 / 尾款
            val detail = AppRun.open(main, "/PAGE/order/detail") { withString("KEY_ID", "o5r") }!!
            assertTrue(AppRun.texts(detail).toString(), AppRun.waitUntil { AppRun.texts(detail).contains("先行机甲") && detail.findViewById<View>(R.id.order_detail_bottom_right).isShown })
            detail.findViewById<View>(R.id.order_detail_bottom_right).performClick()
            return AppRun.next(OperateBalanceActivity::class.java) as OperateBalanceActivity
        }
        // Re-reads the wallet from the server on every call instead of keeping one value.
        val wallet = { BackendServer.find("users", "id", "n5r")["money"].asDouble }
        // the top-up: reserve 62 + postage 11, all from the balance
        val topUp = balancePage()
        val used = topUp.findViewById<TextView>(R.id.proto_order_money_used)
        // Worked: reserve 62 plus postage 11 equals 73, which the wallet's 300 covers.
        assertTrue("top-up ${used.text}", AppRun.waitUntil { used.text.endsWith("¥73.0") })
        // The agreement switch is turned on before the top-up is submitted. The later balance
        // payment submits without this step.
        topUp.toggleToOn(topUp.findViewById<SwitchView>(R.id.proto_order_agreement_checkbox))
        topUp.findViewById<View>(R.id.proto_order_submit).performClick()
        Trade.tapInDialog(topUp.getString(R.string.confirm_and_pay))
        AppRun.next(OperateResultActivity::class.java)!!   // 支付成功
        // Paying the top-up moves the order from 114 to 121, and 300 − 73 leaves 227.
        assertEquals(121, o["state"].asInt)
        assertEquals("the wallet loses what the page showed", 227.0, wallet(), 0.0)
        // the balance then asks the 尾款 alone: its postage is paid
        val rest = balancePage()
        val restUsed = rest.findViewById<TextView>(R.id.proto_order_money_used)
        // Postage shows +¥0.0 because it was taken with the top-up, so only the 208 is due.
        assertTrue("balance ${restUsed.text}", AppRun.waitUntil { AppRun.texts(rest).containsAll(listOf("+¥0.0", "赵五  13800005558")) && restUsed.text.endsWith("¥208.0") })
        rest.findViewById<View>(R.id.proto_order_submit).performClick()
        Trade.tapInDialog(rest.getString(R.string.confirm_and_pay))
        AppRun.next(OperateResultActivity::class.java)!!
        // Worked: 227 − 208 leaves 19 in the wallet, and the order reaches state 201, to deliver.
        assertEquals(listOf(201, 19.0), listOf(o["state"].asInt, wallet()))
    }
}
