/*
 * Covers the ways to buy a prototype: reserving a sku, ordering a presale's deposit with a coupon
 * or from the balance, buying another user's transfer, and buying a warehouse consignment from the
 * hub, plus two countdown cases. Every test except the last seeds the stub backend, logs a user in
 * and launches the app, then opens a page by route. From there it follows the activities each tap
 * starts, and ends by reading the stored orders, coupons and balances. The last test binds
 * ProtoPreSellAdapter rows directly and steps the main looper to watch the adapter's timer.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.bean.ProtoReserveTime
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.newversion.adapter.ProtoPreSellAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import android.os.Looper
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.newversion.fragment.ProtoPresellFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoTransferActivity
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.product.ProductDetailActivity
import com.jess.arms.utils.DataHelper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ch.ielse.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The how-to-buy pages of a prototype: reserving, a presale's deposit order (from its list) with a coupon, buying a transfer or a warehouse consignment. */
@RunWith(RobolectricTestRunner::class)
class HowToBuyTest : BackendTest() {

    /** Fills in the balance's phone, agrees to the terms and submits the order page. */
    private fun submit(page: OperateOrderActivity, phone: String) {
        // The phone and the agreement switch are both set before the click, because the submit
        // click is the step that sends the order. The agreement is turned on with toggleToOn
        // rather than a tap.
        page.findViewById<TextView>(R.id.proto_order_supplement_phone).text = phone
        page.toggleToOn(page.findViewById<SwitchView>(R.id.proto_order_agreement_checkbox))
        page.findViewById<View>(R.id.proto_order_submit).performClick()
    }

    @Test
    fun reservationIsMadeOnceFromTheReserveList() {
        // A reserve with one sku and no reserveNum yet, so a single reservation should leave the
        // count at 1.
        Goods.add("protoReserves", """{"id":"pr1","protoId":"np21","userId":"10001","userName":"预留社","name":"预留机甲","state":5,
            "type":0,"presentPrice":399.0,"coverPic":"","overTime":"","skuList":[{"id":"k21","skuProperties":"限定版","skuPicture":"","price":399.0}]}""")
        Trade.login("n5v")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/prssoduct/operate/Reserve") { withString("KEY_ID", "np21"); withString("KEY_URL", "") }!!
        assertTrue(AppRun.texts(list).toString(), AppRun.waitUntil { AppRun.texts(list).contains("限定版") })
        // The sku chip has to be picked before the bottom button is pressed; the 立即预约 dialog then
        // confirms.
        Trade.tapText(list, "限定版")
        list.findViewById<View>(R.id.bottom_text).performClick()
        Trade.tapInDialog("立即预约")
        assertTrue("the result page opens", AppRun.next(OperateResultActivity::class.java) != null)
        val mine = Trade.owned("userReserves", "n5v").single()
        // The stored reservation points at the reserve pr1 by its id, names the sku by its text,
        // and has state 1.
        assertEquals(listOf("pr1", "限定版", "1"), listOf(mine["targetId"].asString, mine["shopSku"].asString, mine["state"].asString))
        // reserveNum is written into the sku entry inside the reserve's skuList, going from absent
        // to 1.
        assertEquals(1, BackendServer.find("protoReserves", "id", "pr1")["skuList"].asJsonArray[0].asJsonObject["reserveNum"].asInt)
    }

    @Test
    fun presaleIsOrderedAtItsDepositLessThePickedCouponAndCountsDownToItsDeadline() {
        Goods.add("protoPresells", """{"id":"pp1","protoId":"np22","userId":"10001","userName":"预售社","name":"预售战舰","type":0,"state":2,
            "overTime":3600,"reserveEndDate":"","presentPrice":300.0,"coverPic":"","isAuth":0,"expressType":2,"expressPrice":12.0,"isTransfer":0,
            "subTitle":"","limitBuy":0,"skuList":[{"id":"k22","skuProperties":"首发版","price":300.0,"reservePrice":50.0,"supplementPrice":250.0,"availableStock":5}]}""")
        // One day ahead, in milliseconds, so every seeded coupon is still valid.
        val later = System.currentTimeMillis() + 86_400_000L
        // 满40减10 and 满0减5 both fit the 50 deposit, while 满100减30 does not.
        for ((id, amount, full) in listOf(Triple("cp1", 10, 40), Triple("cp2", 30, 100), Triple("cp3", 5, 0)))
            Goods.add("userCoupons", """{"id":"$id","userId":"n5d","couponName":"满${full}减$amount","type":1,"amount":$amount,
                "fullMoney":$full,"state":0,"endTime":$later,"endTimeStr":"2099-12-31","intro":""}""")
        // No money, so the deposit order is left unpaid.
        Trade.login("n5d", money = 0)
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/prssoduct/operate/Presell") { withString("KEY_ID", "np22"); withString("KEY_URL", "") }!!
        assertTrue(AppRun.texts(list).toString(), AppRun.waitUntil { AppRun.texts(list).contains("首发版") })
        Trade.tapText(list, "首发版")
        // Requires a contrast ratio of at least 3 between the 购买 text and its button.
        assertTrue("购买 reads on its button", AppRun.contrast(list.findViewById(R.id.bottom_text)) >= 3)
        list.findViewById<View>(R.id.bottom_text).performClick()
        val page = AppRun.next(OperateOrderActivity::class.java) as OperateOrderActivity
        val coupon = page.findViewById<TextView>(R.id.bounty_order_coupon)
        // Of the coupons that fit a 50 deposit, 10 off beats 5 off, so -¥10 is preselected.
        assertTrue("the best serving coupon: ${coupon.text}", AppRun.waitUntil { coupon.text.toString() == "-¥10" })
        // the postage its balance will add shows, not in the deposit's total
        val express = page.findViewById<TextView>(R.id.proto_order_express)
        // The 12.0 postage is shown as an addition, yet the pay money checked below leaves it out
        // of the deposit.
        assertTrue(express.text.toString() == "+¥12.0" && AppRun.onScreen(express, scrolled = true))
        assertEquals(listOf("优惠券", "-¥10"), AppRun.texts(page.findViewById<View>(R.id.bounty_order_coupon_layout)))

        // the picker: the 满100 coupon does not serve a 50 deposit and can't be picked; 满0减5 can
        page.findViewById<View>(R.id.bounty_order_coupon_layout).performClick()
        val pick = AppRun.next(ReducePickActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(pick).contains("满0减5") })
        // Tapping the 满100 coupon must not select it. So after 满0减5 is tapped and submitted, the
        // page shows -¥5.
        Trade.tapText(pick, "满100减30")
        Trade.tapText(pick, "满0减5")
        pick.findViewById<View>(R.id.reduce_pick_submit).performClick()
        assertTrue(AppRun.waitUntil { coupon.text.toString() == "-¥5" })

        submit(page, "13800005555")
        val detail = AppRun.next(OrderDetailActivity::class.java)!!
        val order = Trade.owned("orders", "n5d").single()
        // The 50 deposit less the 5 coupon is 45, and state 101 is the unpaid state the message
        // names.
        assertEquals("the deposit 50 less 5, no postage: unpaid", listOf(45.0, 101.0), listOf(order["payMoney"].asDouble, order["state"].asDouble))
        // Only the coupon used, cp3, moves to state 1; the preselected cp1 is back at 0, and cp2
        // was never picked.
        assertEquals(listOf(1, 0, 0), listOf("cp3", "cp1", "cp2").map { BackendServer.find("userCoupons", "id", it)["state"].asInt })
        // The text has to contain 29 : 5, which is what a countdown just started below 30 minutes
        // shows. The overtime-close text must not be shown.
        assertTrue("the fresh order counts down: ${AppRun.texts(detail)}", AppRun.waitUntil { AppRun.texts(detail).any { it.contains("29 : 5") } })
        assertFalse(AppRun.texts(detail).contains(detail.getString(R.string.order_overtime_close)))
    }

    @Test
    fun depositPaidFromTheBalanceLeavesTheBalanceDueWithItsOwnDeadline() {
        Goods.add("protoPresells", """{"id":"pp2b","protoId":"np2b","name":"余额预售","type":0,"state":2,"expressType":2,"expressPrice":12.0,
            "skuList":[{"id":"k2b","skuProperties":"首发版","price":300.0,"reservePrice":50.0,"supplementPrice":250.0,"availableStock":5}]}""")
        // A balance of 80 covers the 50 deposit and leaves 30.
        Trade.login("n5e", money = 80)
        val main = AppRun.launch()
        val sku = Sku("k2b", "首发版", "", price = 300.0, reservePrice = 50.0, supplementPrice = 250.0, availableStock = 5, productName = "余额预售")
        // Opened straight on the order page, with a ProtoOrder built here instead of one taken
        // from a list.
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") { withObject("KEY_OBJECT", ProtoOrder("pp2b", 0, sku, 2)) } as OperateOrderActivity
        val balance = page.findViewById<SwitchView>(R.id.proto_order_money_checkbox)
        // The switch is toggled on each poll while it is still off, so the first toggle made after
        // the balance has loaded is the one that holds.
        assertTrue(AppRun.waitUntil { if (!balance.isOpened) page.toggleToOn(balance); balance.isOpened })   // once the balance has come
        submit(page, "13800005557")
        Trade.tapInDialog(page.getString(R.string.confirm_and_pay))
        assertTrue(AppRun.next(OperateResultActivity::class.java) != null)
        val order = Trade.owned("orders", "n5e").single()
        // 121 is the balance-due state; 80 - 50 leaves 30.
        assertEquals("the deposit paid from the balance: balance due", listOf(121, 30.0), listOf(order["state"].asInt, BackendServer.find("users", "id", "n5e")["money"].asDouble))

        AppRun.forgetStarted()
        // The detail is opened by the stored order's id through ARouter. forgetStarted is called
        // first, so that next finds this detail.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", order["id"].asString).navigation(main)
        val detail = AppRun.next(OrderDetailActivity::class.java)!!
        // Seven days less the seconds since the order was made show as 6 days, 23 hours and 5x
        // minutes.
        assertTrue("the balance counts down its 7 days: ${AppRun.texts(detail)}", AppRun.waitUntil { AppRun.texts(detail).any { it.startsWith("支付尾款 6天 23 : 5") } })
        assertFalse(AppRun.texts(detail).contains(detail.getString(R.string.order_overtime_close)))
        // The creation time has to be a full yyyy-MM-dd HH:mm:ss date.
        assertTrue("created: ${AppRun.texts(detail)}", AppRun.texts(detail).any { Regex("下单时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matches(it) })
    }

    @Test
    fun anothersTransferIsListedAndBoughtWithTheBalance() {
        Goods.add("users", """{"id":"n5s","nickName":"转让人","money":0,"avatar":""}""")
        // The seller's own reservation, with the 250 balance still due; the product at 80 below is
        // its transfer.
        Goods.add("orders", """{"id":"o5s","userId":"n5s","protoId":"np23","skuId":"k23","pName":"转让机甲","skuProperties":"典藏版",
            "orderType":10,"state":121,"reserveMoney":50.0,"supplementMoney":250.0,"baseOrderMoney":300.0,"isTrans":1}""")
        Goods.add("products", """{"id":"pt5","userId":"n5s","userName":"转让人","type":2,"state":12,"baseOrderId":"o5s",
            "name":"转让机甲","coverPic":"","skuProperties":"典藏版","reservePrice":80.0,"presentPrice":80.0}""")
        Trade.proto("""{"id":"np23","name":"转让机甲","state":1}""")
        Goods.add("wantSkus", """{"id":"k23","protoId":"np23","skuProperties":"典藏版","skuPicture":"","price":"300","reservePrice":"50","supplementPrice":"250"}""")
        Trade.login("n5t", money = 100)
        val main = AppRun.launch()
        val product = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np23") }!!
        assertTrue("the detail's transfers: ${AppRun.texts(product)}", AppRun.waitUntil { AppRun.texts(product).containsAll(listOf("转让机甲", "转让人")) })
        val list = AppRun.open(main, "/PAGE/prssoduct/operate/Transfer") { withString("KEY_ID", "np23") } as ProtoTransferActivity
        assertTrue(AppRun.texts(list).toString(), AppRun.waitUntil { AppRun.texts(list).containsAll(listOf("转让人", "典藏版")) })
        val hub = AppRun.open(main, "/PAGE/prssoduct/operate") { withString("KEY_ID", "np23"); withString("KEY_URL", ""); withInt("KEY_POSITION", 4) }!!
        Hall.tab(hub, hub.getString(R.string.transfer))
        // The transfer shows on the prototype detail, on the transfer list and on the hub's
        // transfer tab. The tab's chip names the 250 balance that the buyer takes on.
        assertTrue("the transfer tab's sku chips: ${AppRun.texts(hub)}", AppRun.waitUntil { AppRun.texts(hub).contains("尾款：¥250") })

        val sku = Sku("k23", "典藏版", "", 0, 0, 1, 0, 300.0, 80.0, 250.0, "转让机甲", onlineCardPic = 0, protoId = "np23")
        val page = AppRun.open(main, "/PAGE/prssoduct/operate/order") { withObject("KEY_OBJECT", ProtoOrder("pt5", 2, sku, 1)) } as OperateOrderActivity
        val coupon = page.findViewById<TextView>(R.id.bounty_order_coupon)
        // No coupon applies to this transfer, so the coupon row reads not_available.
        assertTrue("no coupon: ${coupon.text}", AppRun.waitUntil { coupon.text.toString() == page.getString(R.string.not_available) })
        submit(page, "13800005555")
        Trade.tapInDialog(page.getString(R.string.confirm_and_pay))
        assertTrue(AppRun.next(OperateResultActivity::class.java) != null)
        val order = Trade.owned("orders", "n5t").single()
        assertEquals("the buyer holds the reservation, balance due", 121, order["state"].asInt)
        // The buyer pays 80 out of 100, which leaves 20. The seller gets 80 less a 5% fee of 4,
        // which is 76.
        assertEquals(listOf(20.0, 76.0), listOf("n5t", "n5s").map { BackendServer.find("users", "id", it)["money"].asDouble })
        // The product leaves sale with state 3, and the seller's order moves to 141. The buyer's
        // new order holds the reservation with state 121.
        assertEquals(listOf(3, 141), listOf(BackendServer.find("products", "id", "pt5"), BackendServer.find("orders", "id", "o5s")).map { it["state"].asInt })
    }

    /** The hub lists a prototype's presales and its warehouse consignments (its 二手 offers); another user buys one. */
    @Test
    fun hubListsThePresalesAndTheSecondHandOffers() {
        Trade.proto("""{"id":"np27","name":"双线机甲","price":"200.00","state":1}""")
        Goods.add("protoPresells", """{"id":"pp27","protoId":"np27","userId":"10001","userName":"双线社","name":"双线预售","type":0,"state":2,
            "overTime":3600,"reserveEndDate":"","presentPrice":200.0,"coverPic":"","isAuth":0,"expressType":0,"expressPrice":0.0,"isTransfer":0,
            "subTitle":"","limitBuy":0,"skuList":[{"id":"k27","skuProperties":"首发预售版","price":200.0,"reservePrice":40.0,"supplementPrice":160.0,"availableStock":3}]}""")
        Goods.add("orders", """{"id":"o27","userId":"u27","protoId":"np27","pName":"双线机甲","skuProperties":"二手收藏版","orderMoney":150.0,
            "depositMokeng":1,"state":142,"isTrans":1,"transProductId":"sp27"}""")
        Goods.add("spots", """{"id":"sp27","protoId":"np27","name":"双线机甲","userId":"u27","userName":"二手卖家","type":1,"isMokengHouse":1,"state":12,
            "expressType":2,"expressPrice":0,"presentPrice":188.0,"coverPic":"","baseOrderId":"o27","basePrice":150.0,"paymentType":0,
            "skuList":[{"id":"sp27-1","skuProperties":"二手收藏版","skuPicture":"","price":188.0,"availableStock":1}]}""")
        // u27 is logged in first so that the seller exists with no money. The later login with 500
        // and superVip is the buyer, whose order is read back below.
        Trade.login("u27", money = 0)
        Trade.login("n5h2", money = 500, superVip = 1)
        val main = AppRun.launch()
        DataHelper.setIntergerSF(main, "SP_Deposit_Tips", 1)
        val offer = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np27") }!!   // its 二手 card opens the offer's own page
        assertTrue(AppRun.waitUntil { AppRun.texts(offer.findViewById<View>(R.id.product_secondhand_recycler)).containsAll(listOf("188", "二手收藏版")) })
        Trade.tapText(offer, "188")
        val goods = AppRun.next(ProductDetailActivity::class.java)!!
        assertTrue(AppRun.texts(goods).toString(), Goods.shows(goods, "双线机甲", "188"))
        val hub = AppRun.open(main, "/PAGE/prssoduct/operate") { withString("KEY_ID", "np27"); withString("KEY_URL", ""); withInt("KEY_POSITION", 4) }!!
        assertTrue(AppRun.texts(hub).toString(), AppRun.waitUntil { AppRun.texts(hub).containsAll(listOf("双线社", "二手收藏版", "188")) })
        Hall.tab(hub, hub.getString(R.string.spot_goods))
        // The offer is bought from the hub's spot-goods tab, picked by its 188 price.
        Trade.tapText(hub, "188")
        val page = AppRun.next(OperateOrderActivity::class.java) as OperateOrderActivity
        assertTrue(AppRun.waitUntil { page.findViewById<View>(R.id.proto_order_deposit_layout).isShown })
        page.toggleToOn(page.findViewById<SwitchView>(R.id.proto_order_deposit_checkbox))   // kept in the warehouse
        Trade.leftToPay(page)
        page.findViewById<View>(R.id.proto_order_submit).performClick()
        Trade.tapInDialog(page.getString(R.string.confirm_and_pay))
        assertTrue(AppRun.next(OperateResultActivity::class.java) != null)
        // sold: off the lists, the seller's warehouse order passed on, its price less the 5% fee paid to the seller
        assertEquals(listOf(201.0, 312.0, 3.0), listOf(Trade.owned("orders", "n5h2").single(), BackendServer.find("orders", "id", "o27"),
            BackendServer.find("spots", "id", "sp27")).map { it["state"].asDouble })
        // The buyer pays 188 out of 500, which leaves 312. The seller gets 188 less a 5% fee of
        // 9.4, which is 178.6.
        assertEquals(listOf(312.0, 178.6), listOf("n5h2", "u27").map { BackendServer.find("users", "id", it)["money"].asDouble })
        val product = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np27") }!!
        val strip = product.findViewById<View>(R.id.product_secondhand_recycler)
        assertTrue(AppRun.texts(product).toString(), Goods.shows(product, "双线机甲"))
        // With the only offer sold, the strip holds just the no_secondhand_product text.
        assertEquals(listOf(product.getString(R.string.no_secondhand_product)), AppRun.texts(strip))
    }

    /** Unticking one presale's vip option gives no other presale its time: an ended presale's sku stays unbuyable. */
    @Test
    fun anEndedPresaleStaysEndedWhenAnotherPresalesVipIsUnticked() {
        // The ended presale: its overTime is 0, and its sku 结束版 is the one tapped later.
        Goods.add("protoPresells", """{"id":"pp6b","protoId":"np6","userId":"10001","userName":"会员社","name":"结束预售","type":0,"state":2,
            "overTime":0,"reserveEndDate":"","presentPrice":300.0,"coverPic":"","isAuth":0,"expressType":2,"expressPrice":0.0,"isTransfer":1,
            "subTitle":"","limitBuy":0,"skuList":[{"id":"k6b","skuProperties":"结束版","price":300.0,"reservePrice":50.0,"supplementPrice":250.0,"availableStock":5}]}""")
        // The live presale, carrying the vip option that the test unticks.
        Goods.add("protoPresells", """{"id":"pp6a","protoId":"np6","userId":"10001","userName":"会员社","name":"会员预售","type":0,"state":2,
            "overTime":3600,"reserveEndDate":"","presentPrice":300.0,"coverPic":"","isAuth":0,"expressType":2,"expressPrice":0.0,"isTransfer":1,
            "subTitle":"","limitBuy":0,"vip":[{"id":"v6","overTime":3600,"reserveOverTime":"","reservePrice":50.0,"skuId":"k6a","skuProperties":"会员版",
            "skuPicture":"","state":2,"selected":false}],
            "skuList":[{"id":"k6a","skuProperties":"会员版","price":300.0,"reservePrice":50.0,"supplementPrice":250.0,"availableStock":5}]}""")
        Trade.login("n6e")
        val main = AppRun.launch()
        val hub = AppRun.open(main, "/PAGE/prssoduct/operate") { withString("KEY_ID", "np6"); withString("KEY_URL", ""); withInt("KEY_POSITION", 4) }!!
        Hall.tab(hub, hub.getString(R.string.presell))
        val page = (hub as FragmentActivity).supportFragmentManager.fragments.first { it is ProtoPresellFragment }.requireView()
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil { AppRun.texts(page).contains("会员版") })
        page.findViewById<View>(R.id.proto_presell_item_vip_1).performClick()        // unticks the preselected option
        // Scrolling to position 3 brings the ended presale's rows into view, so its 结束版 chip can
        // be tapped.
        page.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(3)
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil { AppRun.texts(page).contains("结束版") })
        Trade.tapText(page, "结束版")
        val buy = page.findViewById<TextView>(R.id.bottom_text)
        // The bottom button reads presale_has_ended, and the click below must start no order page.
        assertEquals(hub.getString(R.string.presale_has_ended), buy.text.toString())
        buy.performClick()
        assertNull("no order for an ended presale", AppRun.nextIntent(OperateOrderActivity::class.java))
    }

    /** A presale waiting to start (state 0, a start date) lists only its countdown row, which counts down the hours left. */
    @Test
    fun aPresaleWaitingToStartCountsDownToItsStart() {
        // State 0, an overTime of 7200 seconds (two hours), and no skus.
        Goods.add("protoPresells", """{"id":"pp8","protoId":"np28","userId":"10001","userName":"预售社","name":"待售战舰","type":0,"state":0,
            "overTime":7200,"reserveStartDate":"2099-01-01 10:00:00","reserveEndDate":"","presentPrice":300.0,"coverPic":"","isAuth":0,
            "expressType":2,"expressPrice":12.0,"isTransfer":0,"subTitle":"","limitBuy":0,"skuList":[]}""")
        Trade.login("n5w", money = 0)
        val list = AppRun.open(AppRun.launch(), "/PAGE/prssoduct/operate/Presell") { withString("KEY_ID", "np28"); withString("KEY_URL", "") }!!
        // The ?. allows for the row not being bound yet. 02 only shows at the very start; once a
        // second passes, the two hours read as 01, so both values are accepted.
        assertTrue(AppRun.waitUntil { list.findViewById<TextView>(R.id.proto_presell_item_hour)?.text?.toString() in listOf("01", "02") })
    }

    /** A countdown row reused for a presale without a countdown: the earlier presale's timer no longer writes into it. */
    @Test
    fun aReusedCountdownRowStopsTheEarlierCountdown() {
        // One countdown row that ends an hour (3,600,000 ms) from now; binding it starts the
        // adapter's timer.
        val rows = mutableListOf<MultiItemEntity>(ProtoReserveTime(TimeUtils.date2String(Date(System.currentTimeMillis() + 3_600_000L), "yyyy-MM-dd HH:mm:ss"), 3600))
        val adapter = ProtoPreSellAdapter(rows, Date())
        // One holder is created and then bound twice, the way a recycled row is.
        val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 3)
        adapter.bindViewHolder(holder, 0)
        // The same holder is rebound to a row with no end date and a time of 0.
        rows[0] = ProtoReserveTime("", 0)
        adapter.bindViewHolder(holder, 0)
        // A marker written after the rebind; any timer still tied to the holder would overwrite
        // it.
        val min = holder.getView<TextView>(R.id.proto_presell_item_min).apply { text = "--" }
        // Three seconds of main-looper time let a still-running timer tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("--", min.text.toString())
        // Stops the adapter's timers so that none outlives the test.
        adapter.removeTimer()
    }
}
