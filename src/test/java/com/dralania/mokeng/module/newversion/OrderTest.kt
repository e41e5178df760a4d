/*
 * Exercises OperateOrderActivity, the order confirmation page, which is opened through its ARouter
 * route with a ProtoOrder as KEY_OBJECT. Every test seeds a product, logs a user in through Trade,
 * launches the app and opens the page. Each submission is judged by the toast shown, by the intent
 * started next and by the user's orders as Trade.owned returns them from BackendServer. Activities
 * the page starts are not run for it: the tests take the started intent and build or await the
 * next screen themselves, and hand results back to the page where it waits for one. The last test
 * logs in as the listing's owner to follow the paid order through shipping.
 */
package com.dralania.mokeng.module.newversion

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.mine.AddressPickActivity
import com.dralania.mokeng.module.mine.MineAddressNewActivity
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.sell.OrderDetailSellActivity
import com.jess.arms.utils.DataHelper
import ch.ielse.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Confirming and paying a new order of a spot sku (/PAGE/prssoduct/operate/order, as the spot tab opens it); its seller ships it. A user with no address adds one from the page. A presale's order (no address area) sends the notice phone typed in. */
@RunWith(RobolectricTestRunner::class)
class OrderTest : BackendTest() {

    /**
     * Checks the path where the buyer keeps the goods in the warehouse, so the server's total
     * leaves out postage and the order waits unpaid.
     */
    @Test
    fun orderIsPricedByServerAndStaysUnpaidWhenPaymentIsCancelled() {
        Goods.add("spots", """{"id":"sp1","protoId":"np2","name":"铁甲武士","type":1,"expressType":2,"expressPrice":12.0,
            "skuList":[{"id":"k7","skuProperties":"豪华版","skuPicture":"","price":150.5,"availableStock":3}]}""")
        Trade.login("n5o", money = 0, superVip = 1)
        val main = AppRun.launch()
        // Stores 1 under SP_Deposit_Tips in the app's preferences before the page opens. The
        // balance test below does the same.
        DataHelper.setIntergerSF(main, "SP_Deposit_Tips", 1)
        val sku = Sku("k7", "豪华版", "", price = 150.5, availableStock = 3, productName = "铁甲武士")
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") {
            // The ProtoOrder's second argument is 1 for these spots and 0 in the presale test,
            // matching the seeded products' type field.
            withObject("KEY_OBJECT", ProtoOrder("sp1", 1, sku, expressType = 2, expressPrice = 12.0))
        } as OperateOrderActivity
        assertTrue("the warehouse option is offered", AppRun.waitUntil {
            page.findViewById<View>(R.id.proto_order_deposit_layout).isShown })

        // no address and not kept in the warehouse: nothing is sent
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        // With no address and the warehouse switch off, the submit is refused on the page: the
        // toast shows and no order reaches the server.
        assertEquals(page.getString(R.string.shipping_address_not_been_added), ShadowToast.getTextOfLatestToast())
        assertEquals(0, Trade.owned("orders", "n5o").size)

        // With the warehouse switch on, the missing address no longer blocks the submit.
        page.toggleToOn(page.findViewById<SwitchView>(R.id.proto_order_deposit_checkbox))
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        val detail = AppRun.nextIntent(OrderDetailActivity::class.java)
        val order = Trade.owned("orders", "n5o").single()
        // Worked: 150.5 × 1 with the warehouse on, so the product's postage of 12 is not added.
        assertEquals("server total: 150.5 x 1, no postage in the warehouse", 150.5, order["orderMoney"].asDouble, 0.001)
        assertEquals("payment cancelled: unpaid", 101, order["state"].asInt)
        // Creating the order takes stock at once, from 3 down to 2, even though it stays unpaid.
        assertEquals("stock taken", 2, BackendServer.find("spots", "id", "sp1")["skuList"].asJsonArray[0].asJsonObject["availableStock"].asInt)
        assertEquals("the unpaid order's detail opens", order["id"].asString, detail!!.getStringExtra("KEY_ID"))
    }

    /** A user with no address: 提交订单 asks for one (请添加收货地址); 添加收货地址, shown beside the hidden address block, opens
     *  the address pick, where the user makes one (新增收货地址) and picks it; the block shows it and the order ships to it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun userWithNoAddressAddsOneFromTheOrderPage() {
        Goods.add("spots", """{"id":"sp3","protoId":"np6","name":"机甲战士","type":1,"expressType":2,"expressPrice":8.0,
            "skuList":[{"id":"k9","skuProperties":"普通版","skuPicture":"","price":60.0,"availableStock":2}]}""")
        Trade.login("n5t", money = 0)
        val main = AppRun.launch()
        val sku = Sku("k9", "普通版", "", price = 60.0, availableStock = 2, productName = "机甲战士")
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") {
            withObject("KEY_OBJECT", ProtoOrder("sp3", 1, sku, expressType = 2, expressPrice = 8.0))
        } as OperateOrderActivity
        val block = page.findViewById<View>(R.id.proto_order_address_layout)
        val add = page.findViewById<View>(R.id.proto_order_address_empty)
        // The add link is checked after scrolling, since it must be reachable on the 360 by 740 dp
        // screen this test sets.
        assertTrue("no address: 添加收货地址 shows", AppRun.waitUntil { !block.isShown && AppRun.onScreen(add, scrolled = true) })
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        assertEquals(page.getString(R.string.shipping_address_not_been_added), ShadowToast.getTextOfLatestToast())
        assertEquals(0, Trade.owned("orders", "n5t").size)

        AppRun.tap(page, "添加收货地址")
        // Only the started intent is captured. The pick screen is then built from it with
        // Robolectric, so the test can drive its lifecycle.
        val asked = AppRun.nextIntent(AddressPickActivity::class.java)!!
        val pick = Robolectric.buildActivity(AddressPickActivity::class.java, asked).setup()
        AppRun.tap(pick.get(), "新增收货地址")
        // The pick screen is paused while the new-address screen is on top and resumed once that
        // finishes, so it reloads and lists 周新.
        pick.pause()
        val edit = MineRun.next<MineAddressNewActivity>()
        edit.findViewById<EditText>(R.id.address_new_name).setText("周新")
        edit.findViewById<EditText>(R.id.address_new_phone).setText("13812340000")
        // The zone is written straight into its TextView rather than chosen through a picker.
        edit.findViewById<TextView>(R.id.address_new_zone).text = "广东省 深圳市 南山区"
        edit.findViewById<EditText>(R.id.address_new_detail).setText("科技园3栋")
        // header_right comes from another module's R class, and clicking it saves the new address.
        edit.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { edit.isFinishing })
        pick.resume()
        assertTrue(AppRun.waitUntil { AppRun.texts(pick.get()).contains("周新") })
        OrderListTest.tapRow(pick.get(), "周新")
        // The pick screen's result intent is delivered to the order page by hand, because these
        // activities were not started through each other.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick.get()).resultIntent)
        // Once the result arrives, the address block replaces the add link and shows the zone and
        // detail joined by a space.
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil { block.isShown && !add.isShown
            && AppRun.texts(page).any { it.contains("周新") } && AppRun.texts(page).contains("广东省 深圳市 南山区 科技园3栋") })

        page.findViewById<View>(R.id.proto_order_submit).performClick()
        assertTrue(AppRun.nextIntent(OrderDetailActivity::class.java) != null)
        // The order's addressId must be the id the server gave the newly created address.
        assertEquals(BackendServer.find("userAddresses", "reciver", "周新")["id"].asString, Trade.owned("orders", "n5t").single()["addressId"].asString)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun presaleOrderSendsTheNoticePhoneTypedIn() {
        // State 2 with reservePrice 40 plus supplementPrice 160 makes up the sku's price of 200.
        Goods.add("protoPresells", """{"id":"pp5p","protoId":"np5p","name":"通知预售","type":0,"state":2,
            "skuList":[{"id":"k5p","skuProperties":"首发版","price":200.0,"reservePrice":40.0,"supplementPrice":160.0,"availableStock":2}]}""")
        Trade.login("n5p", money = 0)
        Goods.add("userAddresses", """{"id":"a5p","userId":"n5p","reciver":"王五","mobile":"13800005557","fullAddress":"北京市二号","isDefault":1}""")
        val main = AppRun.launch()
        val sku = Sku("k5p", "首发版", "", price = 200.0, reservePrice = 40.0, supplementPrice = 160.0, availableStock = 2, productName = "通知预售")
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") { withObject("KEY_OBJECT", ProtoOrder("pp5p", 0, sku)) } as OperateOrderActivity
        val phone = page.findViewById<TextView>(R.id.proto_order_supplement_phone)
        Trade.leftToPay(page)
        assertTrue("a presale with the card off shows no address area", !page.findViewById<View>(R.id.proto_order_address_layout).isShown
            && !page.findViewById<View>(R.id.proto_order_address_empty).isShown)
        assertTrue("the payment notice's phone is typed in", phone.isShown && phone.onCheckIsTextEditor())
        // emptied: refused, nothing is sent
        phone.text = ""
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        assertEquals(page.getString(R.string.fill_in_phone_number_to_receive_paid_notification), ShadowToast.getTextOfLatestToast())
        assertEquals(0, Trade.owned("orders", "n5p").size)

        phone.text = "13900005566"
        // The agreement switch is turned on before this presale order is submitted.
        page.toggleToOn(page.findViewById<SwitchView>(R.id.proto_order_agreement_checkbox))
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        assertTrue(AppRun.nextIntent(OrderDetailActivity::class.java) != null)
        // The typed number is stored on the server's order as remindMobile.
        assertEquals("13900005566", Trade.owned("orders", "n5p").single()["remindMobile"].asString)
    }

    /** The pay method sheet (更换) open on a rotation: the page comes back (the system re-creates the sheet) and the sheet,
     *  whose pick no one would take any more, is closed. */
    @Test
    fun payMethodSheetOpenOnARotationDoesNotCrashThePage() {
        Goods.add("spots", """{"id":"sp4","protoId":"np7","name":"旋转模型","type":1,"expressType":2,"expressPrice":5.0,
            "skuList":[{"id":"k4","skuProperties":"普通版","skuPicture":"","price":30.0,"availableStock":2}]}""")
        Trade.login("n5x", money = 0)
        val main = AppRun.launch()
        val sku = Sku("k4", "普通版", "", price = 30.0, availableStock = 2, productName = "旋转模型")
        // AppRun.forgetStarted is called before navigating, so the intent taken below comes from
        // this navigation.
        AppRun.forgetStarted()
        // Navigates through ARouter itself instead of AppRun.open, then builds the activity with
        // Robolectric from the captured intent. This gives a controller whose recreate() the test
        // needs.
        ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
            .withObject("KEY_OBJECT", ProtoOrder("sp4", 1, sku, expressType = 2, expressPrice = 5.0)).navigation(main)
        val page = Robolectric.buildActivity(OperateOrderActivity::class.java, AppRun.nextIntent(OperateOrderActivity::class.java)).setup()
        page.get().findViewById<View>(R.id.proto_order_pay_exchange).performClick()
        // The sheet is a fragment tagged ExchangePayMethodDialog. waitUntil polls until the
        // fragment manager holds it.
        assertTrue(AppRun.waitUntil { page.get().supportFragmentManager.findFragmentByTag("ExchangePayMethodDialog") != null })
        page.recreate()
        // After recreate, the new instance's fragment manager must hold no fragment under that
        // tag.
        assertTrue(AppRun.waitUntil { page.get().supportFragmentManager.findFragmentByTag("ExchangePayMethodDialog") == null })
    }

    @Test
    fun balancePaysAListingWithPostageItsDetailShowsThePostageAndItsSellerShipsIt() {
        // The spot's userId n5s is the seller who logs in later to ship the order.
        Goods.add("spots", """{"id":"sp2","protoId":"np4","name":"星舰模型","userId":"n5s","type":1,"expressType":2,"expressPrice":10.0,
            "skuList":[{"id":"k8","skuProperties":"标准版","skuPicture":"","price":80.0,"availableStock":1}]}""")
        Goods.add("userAddresses", """{"id":"a5r","userId":"n5r","reciver":"孙收","mobile":"13800005558","fullAddress":"上海市 五号","isDefault":1}""")
        // The buyer starts with 500 in the wallet and a default address seeded above.
        Trade.login("n5r", money = 500, superVip = 1)
        val main = AppRun.launch()
        DataHelper.setIntergerSF(main, "SP_Deposit_Tips", 1)
        val sku = Sku("k8", "标准版", "", price = 80.0, availableStock = 1, productName = "星舰模型")
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") {
            withObject("KEY_OBJECT", ProtoOrder("sp2", 1, sku, expressType = 2, expressPrice = 10.0))
        } as OperateOrderActivity
        // the balance applies once the user, the address and the best coupon (none here) are in
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil { AppRun.texts(page).any { it.contains("孙收") }
            && page.findViewById<TextView>(R.id.bounty_order_coupon).text.toString() == page.getString(R.string.not_available) })
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        // "pay all with the balance?" asks first
        Trade.tapInDialog(page.getString(R.string.confirm_and_pay))

        val result = AppRun.next(OperateResultActivity::class.java)!!
        val order = Trade.owned("orders", "n5r").single()
        assertEquals("paid: to deliver", 201, order["state"].asInt)
        // Worked: 500 − (80 + 10) leaves 410.
        assertEquals("balance taken: 80 + postage 10", 410.0, BackendServer.find("users", "id", "n5r")["money"].asDouble, 0.001)
        assertTrue(AppRun.texts(result).contains(result.getString(R.string.pay_success)))
        // The result page's order button must lead to the detail of the order just paid.
        result.findViewById<View>(R.id.result_btn_order).performClick()
        val detail = AppRun.next(OrderDetailActivity::class.java)!!
        assertEquals(order["id"].asString, detail.intent.getStringExtra("KEY_ID"))
        assertTrue("the goods and the postage they took: ${AppRun.texts(detail)}", Goods.shows(detail, "¥80.00", "+¥10.00"))
        // a spot order: it ships to the address chosen, and may be refunded until received
        assertTrue(AppRun.texts(detail).toString(), Goods.shows(detail, "孙收", "13800005558", "上海市 五号", detail.getString(R.string.apply_refund)))
        // none of a transfer's or a booking's controls (手机号码, 保存, 预定卡); no coupon was used, so no coupon line (-¥0.00)
        assertTrue(listOf(R.id.order_detail_transfer_phone, R.id.order_detail_transfer_phone_btn, R.id.order_detail_book_text4_button, R.id.order_detail_book_card,
            R.id.order_detail_spot_coupon).none { detail.findViewById<View>(it).isShown })
        assertTrue(AppRun.texts(detail).toString(), "-¥0.00" !in AppRun.texts(detail))

        // the listing's owner finds it to ship under 我卖出的; a parcel without its tracking number is refused
        Trade.login("n5s")
        // Opens the seller's own list after the login switch, so it is loaded for n5s.
        val sell = AppRun.open(main, "/PAGE/sell/home")!!
        Hall.tab(sell, sell.getString(R.string.wait_delivery))
        // The seller's row shows the product and the buyer's id after 买家.
        assertTrue(AppRun.texts(sell).toString(), Goods.shows(sell, "星舰模型", "买家n5r"))
        OrderListTest.tapInRow(sell, "星舰模型", R.id.buy_item_detail)
        val sold = AppRun.next(OrderDetailSellActivity::class.java)!!
        assertTrue(Goods.shows(sold, sold.getString(R.string.delivery)))
        // The bottom-right button opens the express dialog, which Game.dialog finds under the tag
        // Order_Express.
        sold.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        val express = Game.dialog(sold, "Order_Express")!!.requireView()
        express.findViewById<EditText>(R.id.express_add_company).setText("顺丰速运")
        express.findViewById<View>(R.id.express_add_submit).performClick()
        // A courier company without a tracking number is refused with the fill_in_courier_number
        // toast.
        assertEquals(sold.getString(R.string.fill_in_courier_number), ShadowToast.getTextOfLatestToast())
        express.findViewById<EditText>(R.id.express_add_number).setText("SF5550001")
        express.findViewById<View>(R.id.express_add_submit).performClick()
        // Shipping moves the order from 201 to 211. The state is polled because the server update
        // follows the click.
        assertTrue("shipped: the buyer has it to receive", AppRun.waitUntil { order["state"].asInt == 211 })
    }
}
