/*
 * Robolectric tests of selling to buy demands against the stub BackendServer, with users,
 * prototypes, skus, demands and orders seeded through Goods, Trade and MineRun before any page
 * opens. A seller reaches ProductSellFastActivity either from a demand row or from the quick-sale
 * sheet and confirms the sale. The backend then creates an order for the demand's buyer and moves
 * the seller's held order on; the buyer later pays from the balance and the seller is credited.
 * assertDeal reads the order, the demand and both users' money straight from BackendServer after
 * each step. One test holds back backend replies to check that a slow order still leads to the
 * sells page.
 */
package com.dralania.mokeng.module.newversion

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.buy.BuyHomeActivity
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.mine.BuyDemandHistoryActivity
import com.dralania.mokeng.module.mine.BuyDemandHistorySellsActivity
import com.dralania.mokeng.module.mine.BuyDemandOrderActivity
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.time.Duration

/** Selling what one owns to a buy demand (from the demand list or the quick-sale sheet): the demand's owner then pays the
 *  rest, and the seller is paid once they do; and a user's listing (made in the app: state 12) as a spot item with the buy
 *  demands of its sku. */
@RunWith(RobolectricTestRunner::class)
class SellTest : BackendTest() {

    /**
     * Seeds an open buy demand (state 1) for a sku. The bond is 5% of the price, so "420" gives
     * bondPrice 21.0. The demand is owned by u5x on np5s unless given otherwise, and it is stamped
     * with the current time.
     */
    private fun demand(id: String, sku: String, price: String, user: String = "u5x", proto: String = "np5s") = Goods.add("buyDemands",
        """{"id":"$id","userId":"$user","userName":"求购者$id","userAvatar":"","protoId":"$proto","protoName":"熔岩巨龙","name":"熔岩巨龙",
        "skuId":"$sku","skuProperties":"熔岩版","coverPic":"","type":0,"state":1,"price":"$price","presentPrice":$price,
        "basePrice":"400","bondPrice":${price.toDouble() * 0.05},"dayLimit":7,"floatPrice":"0","floatType":0,"createTimeStamp":${System.currentTimeMillis()}}""")

    /** What a page shows for the lowest price on sale, the last deal and the highest demand (views [ids]; the demand form's). */
    private fun figures(page: android.app.Activity, ids: List<Int> = listOf(R.id.buy_demand_min_sell_price, R.id.buy_demand_new_deal_price,
        R.id.buy_demand_max_sell_price)) = ids.map { page.findViewById<TextView>(it).text.toString() }

    private fun tapRowButton(list: RecyclerView, id: Int) {
        // The first row may not be bound yet when the page opens, so this waits for at least one
        // child; only row 0's button is ever tapped.
        assertTrue(AppRun.waitUntil { list.childCount > 0 })
        list.getChildAt(0).findViewById<View>(id).performClick()
    }

    /** The deal, the buyer's and the seller's balances after each step. */
    private fun assertDeal(wantId: String, order: Int, demand: Int, buyer: Double, seller: Double) {
        // The order is found by the demand id stored in its wantId. The buyer is the demand's
        // userId and the seller is the order's sellerId, so both balances follow the records and
        // not fixed user ids. Money is compared to within 0.001.
        assertEquals(order, BackendServer.find("orders", "wantId", wantId)["state"].asInt)
        assertEquals(demand, BackendServer.find("buyDemands", "id", wantId)["state"].asInt)
        assertEquals(buyer, BackendServer.find("users", "id", BackendServer.find("buyDemands", "id", wantId)["userId"].asString)["money"].asDouble, 0.001)
        assertEquals(seller, BackendServer.find("users", "id", BackendServer.find("orders", "wantId", wantId)["sellerId"].asString)["money"].asDouble, 0.001)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun ownedPrototypeSoldToABuyDemandIsPaidByItsBuyer() {
        Trade.proto("""{"id":"np5s","name":"熔岩巨龙","price":"400.00","state":1,"bannerPic":"","stage":0,
            "minSellPrice":"380","maxSellPrice":"450","userName":"熔岩社"}""")
        Goods.add("wantSkus", """{"id":"k5s","protoId":"np5s","skuProperties":"熔岩版","skuPicture":"","price":"400",
            "minSellPrice":"380","maxSellPrice":"450","newDealPrice":"410","expressMoney":10}""")
        // The demand is owned by n5b. The 30 seeded for n5b next is taken as the balance left
        // after the 21 bond was paid.
        demand("w5s", "k5s", "420", user = "n5b")   // its deposit (21) paid
        MineRun.addUser("n5b", "求购者", "money" to 30)
        Goods.add("userAddresses", """{"id":"a5b","userId":"n5b","reciver":"王收货","mobile":"13900000501","fullAddress":"杭州市 文三路1号","isDefault":1}""")
        // The seller n5s starts with 0, so any later money on that account comes from this sale.
        Trade.login("n5s", money = 0, superVip = 1)
        // o5s is the seller's held piece of the same prototype and sku at state 301; the sale is
        // expected to move it on.
        Goods.add("orders", """{"id":"o5s","userId":"n5s","protoId":"np5s","skuId":"k5s","pName":"熔岩巨龙","state":301}""")
        Goods.add("userBands", """{"userId":"n5s","type":0,"isBand":1}""")
        val main = AppRun.launch()
        val pick = AppRun.open(main, "/PAGE/product/pick")!!
        assertTrue("the prototypes one owns: ${AppRun.texts(pick)}", AppRun.waitUntil { AppRun.texts(pick).contains("熔岩巨龙") })

        Trade.tapText(pick, "熔岩巨龙")
        val sell = AppRun.next(ProductSellActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(sell).contains("420") })
        // Taps the sell button on the first demand row, which here is w5s at 420.
        tapRowButton(sell.findViewById(R.id.product_operate_buydemand_recycler), R.id.product_trans_item_button)

        val fast = AppRun.next(ProductSellFastActivity::class.java)!!
        // The payout is 420 less the 5% fee (21) and the sku's 10 postage, which is 389.0.
        assertTrue("420 less the 5% fee and 10 postage: ${AppRun.texts(fast)}", AppRun.texts(fast).containsAll(listOf("¥420", "¥389.0")))
        fast.findViewById<View>(R.id.sell_fast_submit).performClick()
        Trade.tapInDialog(fast.getString(R.string.sale))
        // sold: the buyer is to pay the rest; the held order passes on, its price not yet paid to the seller
        val record = AppRun.next(BuyDemandHistorySellsActivity::class.java)!!
        assertTrue("the seller's record: ${AppRun.texts(record)}", AppRun.texts(record).any { it.startsWith("你已同意求购价格，买家需要在48小时内完成付款") })
        // After the sale the order is at 101 and the demand at 2. No money has moved yet: the
        // buyer still has 30 and the seller 0.
        assertDeal("w5s", order = 101, demand = 2, buyer = 30.0, seller = 0.0)
        assertEquals("the held order passes on", 312, BackendServer.find("orders", "id", "o5s")["state"].asInt)

        // the buyer: 我要购买 → the demand's order → 去支付; 399 (420 less the deposit) is more than the balance: the
        // balance part waits with the rest for Alipay, which is not paid here, so nothing moves
        RuntimeEnvironment.getApplication().saveToken(UserInfo().apply { id = "n5b"; token = "tok-n5b"; nickName = "求购者" })
        // The buyer's token was just saved, so the mine tab's purchases entry now opens n5b's
        // orders.
        MineRun.mineTab().findViewById<View>(R.id.mine_bug).performClick()
        val orders = MineRun.next<BuyHomeActivity>()
        assertTrue("my purchases: ${AppRun.texts(orders)}", AppRun.waitUntil { AppRun.texts(orders).contains("熔岩巨龙") })
        OrderListTest.tapInRow(orders, "熔岩巨龙", R.id.buy_item_detail)
        val demand = MineRun.next<BuyDemandHistoryActivity>()
        AppRun.tap(demand, "去支付")
        val short = MineRun.next<BuyDemandOrderActivity>()
        // The buyer owes 420 less the 21 bond, which is 399. Of that, 30 comes from the balance,
        // so 369 is left to pay, shown with the default address seeded for n5b.
        assertTrue("checkout: ${AppRun.texts(short)}", AppRun.waitUntil { AppRun.texts(short).containsAll(listOf("提交订单 ¥369", "王收货  13900000501")) })
        AppRun.tap(short, "提交订单 ¥369")
        // In this environment the Alipay step fails with the ali_pay_failed toast, and the next
        // assertion checks that nothing was charged.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == short.getString(R.string.ali_pay_failed) })
        assertDeal("w5s", order = 101, demand = 2, buyer = 30.0, seller = 0.0)

        // topped up, the buyer pays it from the balance: the demand dealt, the seller paid what the sale showed
        BackendServer.find("users", "id", "n5b").addProperty("money", 500)
        // Backing out of the checkout returns to the demand page, so 去支付 can open a fresh checkout
        // that reads the new balance.
        short.findViewById<View>(R.id.header_left).performClick()
        AppRun.tap(demand, "去支付")
        val checkout = MineRun.next<BuyDemandOrderActivity>()
        // With a balance of 500 the whole 399 comes from it, so the external amount is ¥0.
        assertTrue("checkout: ${AppRun.texts(checkout)}", AppRun.waitUntil { AppRun.texts(checkout).containsAll(listOf("提交订单 ¥0", "王收货  13900000501")) })
        AppRun.tap(checkout, "提交订单 ¥0")
        // A zero-amount payment also goes through a confirm dialog before anything is sent.
        MineRun.inDialog(checkout.getString(R.string.confirm_and_pay)).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "wantId", "w5s")["state"].asInt == 201 })
        // The buyer is left with 500 − 399 = 101, and the seller is credited 389, the same net
        // figure the sale page showed.
        assertDeal("w5s", order = 201, demand = 3, buyer = 101.0, seller = 389.0)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun quickSaleOpensTheSellsPageWhenItsOrderAnswersSlowly() {
        Trade.proto("""{"id":"np5t","name":"熔岩巨龙","price":"400.00","state":1,"bannerPic":"","stage":0,"userName":"熔岩社"}""")
        Goods.add("wantSkus", """{"id":"k5t","protoId":"np5t","skuProperties":"熔岩版","skuPicture":"","price":"400","expressMoney":10}""")
        demand("w5t", "k5t", "420", user = "n5c", proto = "np5t")
        MineRun.addUser("n5c", "求购者", "money" to 30)
        Trade.login("n5t", money = 0, superVip = 1)
        Goods.add("orders", """{"id":"o5t","userId":"n5t","protoId":"np5t","skuId":"k5t","pName":"熔岩巨龙","state":301}""")
        Goods.add("userBands", """{"userId":"n5t","type":0,"isBand":1}""")
        val pick = AppRun.open(AppRun.launch(), "/PAGE/product/pick")!!
        assertTrue(AppRun.waitUntil { AppRun.texts(pick).contains("熔岩巨龙") })
        Trade.tapText(pick, "熔岩巨龙")
        val sell = AppRun.next(ProductSellActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(sell).contains("420") })
        tapRowButton(sell.findViewById(R.id.product_operate_buydemand_recycler), R.id.product_trans_item_button)
        // The sheet is built from the intent the sell page started, so the test holds its
        // lifecycle controller and can end it itself below.
        val page = Robolectric.buildActivity(ProductSellFastActivity::class.java, AppRun.nextIntent(ProductSellFastActivity::class.java)).setup()
        val fast = page.get()
        // the store is given back a request at a time until the sale is made; the order it leads to then waits two seconds
        val giveBack = BackendServer.onHold
        // The previous onHold is kept in giveBack and replaced with a no-op until the sale is
        // made; it is restored on the way out.
        BackendServer.onHold = Runnable { }
        fast.findViewById<View>(R.id.sell_fast_submit).performClick()
        Trade.tapInDialog(fast.getString(R.string.sale))
        // Each pass lets the backend run for 300ms, then holds it again and advances the main
        // looper 50ms. The loop stops as soon as an order for w5t exists, after at most ten
        // passes.
        for (i in 0 until 10) {
            if (BackendServer.find("orders", "wantId", "w5t") != null) break
            BackendServer.release(); Thread.sleep(300); BackendServer.hold(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // Waits up to 40 rounds of 50ms for the sheet to finish while the order's reply is slow.
        for (i in 0 until 40) { if (fast.isFinishing) break; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // A finished page is driven through pause, stop and destroy only if it actually finished;
        // the assertion below still requires it to finish.
        if (fast.isFinishing) page.pause().stop().destroy()   // as the system ends a finished page
        BackendServer.onHold = giveBack
        // The old hold handler is back in place before the final release, so any pending requests
        // are answered under normal rules.
        BackendServer.release()
        // Even with a slow order reply, the sale must end on the seller's sells page.
        assertTrue("the sells page opens", AppRun.next(BuyDemandHistorySellsActivity::class.java) != null)
        assertTrue(AppRun.waitUntil { fast.isFinishing })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun demandPublishedInTheAppIsSoldFromTheQuickSaleSheet() {
        Trade.proto("""{"id":"np5q","name":"熔岩巨龙","price":"400.00","state":1,"bannerPic":"","stage":0,
            "minSellPrice":"380","maxSellPrice":"450","userName":"熔岩社"}""")
        // k5q stores no min, deal or max figures, unlike k5r, so the form's figures for it come
        // only from live demands and listings.
        Goods.add("wantSkus", """{"id":"k5q","protoId":"np5q","skuProperties":"熔岩版","skuPicture":"","price":"400","canWant":1,"expressMoney":10}""")
        Goods.add("wantSkus", """{"id":"k5r","protoId":"np5q","skuProperties":"冰霜版","skuPicture":"","price":"400","canWant":1,
            "minSellPrice":"380","newDealPrice":"410","expressMoney":10}""")
        // a buyer publishes a demand for 熔岩版 on the app's form, which reads "-" for the lowest price on sale, the last
        // deal and the highest demand: none yet, and the sku stores none
        Trade.login("n5w", money = 100)
        // Launched as n5w, the buyer whose demand the later seller answers.
        val main = AppRun.launch()
        // KEY_TYPE 0 opens the demand form for sku k5q.
        val form = AppRun.open(main, "/PAGE/prssoduct/buydemand/ready") { withString("KEY_ID", "k5q"); withInt("KEY_TYPE", 0) }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(form).contains("熔岩版") })
        // Before any listing or demand exists, all three figures read "¥-".
        assertEquals(listOf("¥-", "¥-", "¥-"), figures(form))
        form.findViewById<EditText>(R.id.buy_demand_price_edit).setText("420")
        form.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        // Submitting shows two dialogs in turn, and both must be confirmed before the demand is
        // published.
        Trade.tapInDialog(form.getString(R.string.i_see))
        Trade.tapInDialog("确定")
        assertTrue(AppRun.nextIntent(ProductBuyDemandDetailActivity::class.java) != null)
        // n5w must own exactly one demand; its id is needed because the app, not the test, chose
        // it.
        val wantId = Trade.owned("buyDemands", "n5w").single()["id"].asString

        // on sale: a piece at 450, none left at 430, and one a holder puts up from the warehouse in the app at 445
        for ((id, price, left) in listOf(Triple("sp5q", 450, 1), Triple("sp5r", 430, 0)))
            // sp5r is seeded with 0 stock, so its 430 must not count as the lowest price on sale.
            Goods.add("spots", """{"id":"$id","protoId":"np5q","name":"熔岩巨龙","userId":"u5s","type":1,"presentPrice":$price,"coverPic":"",
                "skuList":[{"id":"s$id","skuProperties":"熔岩版","skuPicture":"","price":$price,"availableStock":$left}]}""")
        // Switches to n5h, who holds o5q, the piece to sell, and o5p, the warehouse deposit to
        // list.
        Trade.login("n5h", money = 0, superVip = 1)
        Goods.add("orders", """{"id":"o5q","userId":"n5h","protoId":"np5q","skuId":"k5q","pName":"熔岩巨龙","state":301}""")
        Goods.add("orders", """{"id":"o5p","userId":"n5h","protoId":"np5q","pName":"熔岩巨龙","skuProperties":"熔岩版","coverPic":"",
            "orderCode":"T05P","orderMoney":400,"depositMokeng":1,"state":201}""")
        Goods.add("userBands", """{"userId":"n5h","type":0,"isBand":1}""")
        // The listing is built from the deposit: 400 paid on order o5p with code T05P.
        val listing = AppRun.open(main, "/PAGE/product/new/transfer") { withObject("KEY_OTHER", DepositInfo(400.0, "o5p", "T05P", "熔岩巨龙", "熔岩版", "", "5")) }!!
        assertTrue(Goods.shows(listing, "T05P"))
        // A float of 45 on the 400 base prices the listing at 445.
        listing.findViewById<EditText>(R.id.transfer_price_float).setText("45")
        Goods.tap(listing.findViewById(R.id.header_corner))
        assertTrue(Goods.tapInDialog(listing.getString(R.string.confirm_publish)))
        assertTrue(AppRun.waitUntil { listing.isFinishing })
        val again = AppRun.open(main, "/PAGE/prssoduct/buydemand/ready") { withString("KEY_ID", "k5q"); withInt("KEY_TYPE", 0) }!!
        // Lowest on sale is 445, since the listing beats sp5q at 450 and sp5r has no stock. There
        // is no deal yet, and the highest demand is n5w's 420.
        assertTrue(AppRun.waitUntil { figures(again) == listOf("¥445", "¥-", "¥420") })

        // a holder of a paid 熔岩版 sells to it: product page → 出售 → the quick-sale sheet
        val product = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np5q") }!!
        assertTrue("the product page: ${AppRun.texts(product)}", AppRun.waitUntil { AppRun.texts(product).contains("出售") })
        // Started activities are cleared first, so the next lookup finds only what the 出售 tap
        // opens.
        AppRun.forgetStarted()
        Trade.tapText(product, "出售")
        val sell = AppRun.next(ProductSellActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(sell).contains("420") })
        // the prototype's highest open demand and lowest price on sale, not what it stores (450 and 380)
        assertTrue(AppRun.texts(sell).toString(), AppRun.texts(sell).containsAll(listOf("最高求购价：¥420", "最低售价：¥445")))
        sell.findViewById<View>(R.id.product_operate_fastsell_layout).performClick()
        // The quick-sale sheet is found as the dialog that shows the 冰霜版 sku.
        val sheet = Goods.dialogWith("冰霜版")!!
        val button = sheet.findViewById<TextView>(R.id.bottom_text)
        // a sku no one asks for says so on its light button, readable, and its tap sells nothing
        Trade.tapText(sheet.window!!.decorView, "冰霜版")
        // k5r has no demand, so the button must show the specification_nobody_bid text.
        assertTrue(AppRun.waitUntil { button.isShown && button.text.toString() == sell.getString(R.string.specification_nobody_bid) })
        assertTrue(AppRun.contrast(button) >= 3)
        AppRun.forgetStarted()
        button.performClick()
        AppRun.waitUntil { true }
        // After the list was cleared just above, a null next start means the tap opened no page.
        assertNull("nothing opens", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // the published demand's sku offers 出售 at its price, whole and tappable on a 360x740dp phone
        Trade.tapText(sheet.window!!.decorView, "熔岩版")
        // k5q carries n5w's demand, so picking it changes the button to the sale text.
        assertTrue(AppRun.waitUntil { button.text.toString() == sell.getString(R.string.sale) })
        assertTrue("the sheet: ${AppRun.texts(sheet.window!!.decorView)}", AppRun.texts(sheet.window!!.decorView).contains("420"))
        assertTrue(AppRun.onScreen(button) && AppRun.contrast(button) >= 3)
        button.performClick()
        val fast = AppRun.next(ProductSellFastActivity::class.java)!!
        // Same payout as the 420 demand in the first test: 420 − 21 − 10 = 389.0.
        assertTrue("420 less the 5% fee and 10 postage: ${AppRun.texts(fast)}", AppRun.texts(fast).containsAll(listOf("¥420", "¥389.0")))
        // The sale page repeats the three figures the demand form showed, read from its own views.
        assertEquals(listOf("¥445", "¥-", "¥420"), figures(fast, listOf(R.id.sell_fast_min_sell_price, R.id.sell_fast_new_deal_price, R.id.sell_fast_max_sell_price)))
        fast.findViewById<View>(R.id.sell_fast_submit).performClick()
        Trade.tapInDialog(fast.getString(R.string.sale))
        assertTrue("the buyer gets it to pay", AppRun.waitUntil { BackendServer.find("orders", "wantId", wantId) != null })
        assertEquals("n5w", BackendServer.find("orders", "wantId", wantId)["buyerId"].asString)
        // The buyer is left with 100 − 21 = 79 after the bond, and the seller gets nothing until
        // the buyer pays.
        assertDeal(wantId, order = 101, demand = 2, buyer = 79.0, seller = 0.0)   // the buyer's 100 less the deposit (21)
        // o5q, the seller's held 熔岩版, moves from 301 to 312 once sold.
        assertEquals("the held order passes on", 312, BackendServer.find("orders", "id", "o5q")["state"].asInt)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun quickSaleSheetOffersNoSaleToTheViewersOwnDemands() {
        Trade.proto("""{"id":"np5v","name":"冰川巨龙","price":"400.00","state":1,"bannerPic":"","stage":0,"userName":"熔岩社"}""")
        for ((id, name) in listOf("k5v" to "熔岩版", "k5y" to "冰霜版"))
            Goods.add("wantSkus", """{"id":"$id","protoId":"np5v","skuProperties":"$name","skuPicture":"","price":"400","canWant":1,
                "minSellPrice":"380","newDealPrice":"410","expressMoney":10}""")
        Trade.login("n5v", money = 0, superVip = 1)
        // 熔岩版: someone's demand at 420 and the viewer's own at 500; 冰霜版: only the viewer's own, at 480
        demand("w5v", "k5v", "420", proto = "np5v"); demand("w5y", "k5v", "500", "n5v", "np5v"); demand("w5z", "k5y", "480", "n5v", "np5v")
        val main = AppRun.launch()
        val product = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np5v") }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(product).contains("出售") })
        AppRun.forgetStarted()
        Trade.tapText(product, "出售")
        val sell = AppRun.next(ProductSellActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(sell).contains("420") })   // the sheet opens once the demands are listed
        // The highest demand reads 420, so the viewer's own 500 is left out. No spots are seeded,
        // so the lowest price reads "¥-".
        assertTrue(AppRun.texts(sell).toString(), AppRun.texts(sell).containsAll(listOf("最高求购价：¥420", "最低售价：¥-")))
        sell.findViewById<View>(R.id.product_operate_fastsell_layout).performClick()
        val sheet = Goods.dialogWith("冰霜版")!!
        val shown = AppRun.texts(sheet.window!!.decorView)
        // Each sku must show only the demand a tap would sell to: 420 for 熔岩版, and neither of the
        // viewer's own 500 or 480.
        assertTrue("each sku at the price its tap sells at: $shown", shown.contains("420") && !shown.contains("500") && !shown.contains("480"))
        Trade.tapText(sheet.window!!.decorView, "冰霜版")
        val button = sheet.findViewById<TextView>(R.id.bottom_text)
        // 冰霜版 has only the viewer's own demand, so it reads as having no bid.
        assertTrue(AppRun.waitUntil { button.isShown && button.text.toString() == sell.getString(R.string.specification_nobody_bid) })
        AppRun.forgetStarted()
        button.performClick()
        AppRun.waitUntil { true }
        assertNull("nothing opens", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun listingShowsItsSkusBuyDemandsAndLeadsToAllOfThem() {
        // L5 is a type-1 listing at state 12 on sku k5l, priced 455 over a 400 base.
        Goods.add("products", """{"id":"L5","userId":"u9","userName":"转让人","userAvatar":"","protoId":"np5s","protoName":"熔岩巨龙",
            "protoAvatar":"","protoPrice":"400","name":"熔岩巨龙","type":1,"state":12,"price":"455","basePrice":"400","floatPrice":"0",
            "floatType":0,"bannerPic":"","skuId":"k5l","baseSkuId":"k5l","skuProperties":"熔岩版","coverPic":"","collNum":0,"isColl":0,
            "createTimeStamp":1,"expressType":0,"replySwitch":0}""")
        // Three demands sit on k5l at 431, 432 and 433, and one sits on another sku at 499, which
        // the page must leave out.
        demand("w5a", "k5l", "431"); demand("w5b", "k5l", "432"); demand("w5c", "k5l", "433"); demand("w5d", "k5other", "499")
        Trade.login("n5l")
        val main = AppRun.launch()
        // The listing is opened through PageUtils.jumpTransAndSpot with its id, and it is expected
        // to start TransSpotProductActivity.
        PageUtils.jumpTransAndSpot(main, "L5")
        val page = AppRun.next(TransSpotProductActivity::class.java)!!
        assertTrue(AppRun.texts(page).toString(), AppRun.waitUntil {
            AppRun.texts(page).containsAll(listOf("熔岩巨龙", "转让人", "455", "433", "432")) })
        // Being type 1, the listing must read as 现货 and must not show the 转让 label.
        assertTrue("a goods listing (type 1) reads as a spot item", AppRun.texts(page).contains("现货") && !AppRun.texts(page).contains("转让"))
        assertFalse(AppRun.texts(page).contains("499"))

        // The "see all" link under the demands leads to the prototype's full buy-demand list.
        page.findViewById<View>(R.id.product_secondhand_all).performClick()
        val all = AppRun.next(ProtoBuyDemandListActivity::class.java)!!
        assertTrue(AppRun.texts(all).toString(), AppRun.waitUntil { AppRun.texts(all).containsAll(listOf("433", "432")) })
        // The full list is also limited to k5l's demands, so the 499 demand on the other sku stays
        // out.
        assertFalse(AppRun.texts(all).contains("499"))
    }
}
