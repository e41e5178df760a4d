/*
 * Drives the buy-demand screens under Robolectric against the stub backend. Each test first seeds
 * the backend collections, then logs a user in and launches the app, and only after that opens a
 * page by its route, so the page loads the seeded records. The first test walks the ready page
 * from a refused empty price, through two confirmation dialogs, to the detail page, then reads
 * back the stored demand and the balance. The second test checks the order of the prototype pick
 * list.
 */
package com.dralania.mokeng.module.newversion

import android.widget.EditText
import org.robolectric.annotation.Config
import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Publishing a buy demand for a sku (/PAGE/prssoduct/buydemand/ready, as the sku picker opens it) and its detail. */
@RunWith(RobolectricTestRunner::class)
class BuyDemandTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun publishTakesTheDepositAndOpensTheDemandDetail() {
        Trade.proto("""{"id":"np5","name":"深海巨兽","price":"500.00","state":1,"bannerPic":""}""")
        Goods.add("wantSkus", """{"id":"wk1","protoId":"np5","canWant":1,"skuProperties":"夜光版","skuPicture":"",
            "price":"500","reservePrice":"100","supplementPrice":"400","newDealPrice":"520","minSellPrice":"480","maxSellPrice":"560"}""")
        Trade.login("n5d", money = 100)
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/prssoduct/buydemand/ready") { withString("KEY_ID", "wk1"); withInt("KEY_TYPE", 0) }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(page).containsAll(listOf("深海巨兽", "夜光版")) })
        // a spot demand's postage row says what it is about
        assertTrue(AppRun.texts(page.findViewById<View>(R.id.buy_demand_postage_layout)).contains(page.getString(R.string.postage)))

        // The price field is still empty here, so the click has to stop at the toast read back on
        // the next line.
        page.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        assertEquals("no price: nothing is sent", page.getString(R.string.buy_demand_price_not_been_added), ShadowToast.getTextOfLatestToast())

        page.findViewById<EditText>(R.id.buy_demand_price_edit).setText("460")
        page.findViewById<View>(R.id.buy_demand_ready_submit).performClick()
        // The submit passes through two dialogs, tapped in this order: first the i_see notice,
        // then the 确定 confirmation.
        Trade.tapInDialog(page.getString(R.string.i_see))
        Trade.tapInDialog("确定")

        val detail = AppRun.next(ProductBuyDemandDetailActivity::class.java)!!
        val demand = Trade.owned("buyDemands", "n5d").single()
        // The login gave a balance of 100; a 5% deposit on 460 is 23, which leaves 77. The balance
        // is read as a double, so it is compared with a 0.001 tolerance.
        assertEquals("deposit 460 x 5% taken", 77.0, BackendServer.find("users", "id", "n5d")["money"].asDouble, 0.001)
        assertEquals("460", demand["price"].asString)
        assertTrue("the owner sees the demand with its edit button: ${AppRun.texts(detail)}",
            AppRun.waitUntil { AppRun.texts(detail).containsAll(listOf("深海巨兽", detail.getString(R.string.edit))) })
        // on a 360x740dp phone the detail scrolls above its bottom button, and its list has room
        assertTrue(AppRun.onScreen(detail.findViewById(R.id.buy_demand_detail_bottom_btn)))
        // Taller than 300 pixels, so the recommendation list is not squeezed out on the small
        // screen.
        assertTrue(detail.findViewById<View>(R.id.product_recommend_recycler).height > 300)
    }

    @Test
    fun pickListOffersTheMostOrderedPrototypesFirst() {
        Trade.proto("""{"id":"np25","name":"冷门机甲","collNum":9}""")
        Trade.proto("""{"id":"np26","name":"热门机甲","collNum":0}""")
        // np25 has more collections (9 against 0), but np26 has the only order, so np26 coming
        // first shows that the list ranks by orders and not by collections.
        Goods.add("orders", """{"id":"o26","userId":"u26","protoId":"np26","state":201}""")
        Trade.login("n5q")
        val main = AppRun.launch()
        val pick = AppRun.open(main, "/PAGE/product/pick") { withInt("KEY_TYPE", 1) }!!
        assertTrue(AppRun.texts(pick).toString(), AppRun.waitUntil { AppRun.texts(pick).containsAll(listOf("热门机甲", "冷门机甲")) })
        // texts returns the texts in on-screen order, so a smaller index means the name is shown
        // earlier.
        assertTrue(AppRun.texts(pick).let { it.indexOf("热门机甲") < it.indexOf("冷门机甲") })
    }
}
