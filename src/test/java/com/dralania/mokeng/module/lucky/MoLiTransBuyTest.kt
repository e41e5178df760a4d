/*
 * Buys a transfer listing through the MoLi purchase sheet and checks the backend's records
 * afterwards. The sheet helper logs a buyer in with a given balance, seeds a seller and a listing
 * priced 88.0, and opens the listing page. It then taps the buy button and waits for the sheet to
 * load; both tests start from the page and sheet view it returns. One test pays and checks the
 * order, both balances and the listing's state. The other cuts the buyer's balance after the sheet
 * is open and expects a refusal that changes nothing.
 */
package com.dralania.mokeng.module.lucky

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The MoLi purchase sheet of a transfer listing (/PAGE/product/bounty/mokeng2, its buy button): paid from the balance. */
@RunWith(RobolectricTestRunner::class)
class MoLiTransBuyTest : BackendTest() {

    /**
     * The buyer's user id is "mts" plus buyer, so buyer b1 becomes mtsb1. The seller mtseller
     * starts with money 5, and the listing with state 1.
     */
    private fun sheet(buyer: String, money: Int, item: String): Pair<FragmentActivity, android.view.View> {
        Goods.login("mts$buyer", money)
        Goods.add("users", """{"id":"mtseller","token":"tok-mtseller","nickName":"卖家","money":5,"avatar":""}""")
        Goods.add("transItems", """{"id":"$item","name":"机甲转让款","coverPic":"","stage":"一期","skuProperties":"隐藏款",
            "userId":"mtseller","userName":"卖家","userAvatar":"","presentPrice":88.0,"releasePrice":99.0,"state":1}""")
        val page = AppRun.open(AppRun.launch(), "/PAGE/product/bounty/mokeng2") { withString("KEY_ID", item) } as FragmentActivity
        assertTrue(Goods.shows(page, "机甲转让款", "卖家"))
        Goods.tap(page.findViewById(R.id.trans_buy))
        val view = Game.dialog(page, MoLiBuyDialog2::class.java.simpleName)!!.requireView()
        assertTrue("the sheet: ${AppRun.texts(view)}", AppRun.waitUntil {
            // Waiting on this price text means the sheet has bound its data before the caller taps
            // anything in it.
            view.findViewById<TextView>(R.id.bounty_order_price2).text.toString() == "¥0.0" })
        return page to view
    }

    @Test
    fun balanceBuysTheListing() {
        val (page, view) = sheet("b1", 1000, "mt1")
        // the pay methods and their 返回 show only once the pay row is tapped, in place of the order's rows
        val ali = view.findViewById<android.view.View>(R.id.proto_order_pay_ali_layout)
        // Before the pay row is tapped, neither the ali layout nor the close control is visible.
        assertFalse(ali.isShown || view.findViewById<android.view.View>(R.id.moli_buy_close).isShown)
        Goods.tap(view.findViewById(R.id.proto_order_pay_select_layout))
        assertTrue(ali.isShown && !view.findViewById<android.view.View>(R.id.bounty_order_coupon).isShown)
        assertTrue(AppRun.waitUntil { AppRun.onScreen(view.findViewById(R.id.moli_buy_close)) })
        AppRun.tap(view.rootView, "返回")
        assertTrue(!ali.isShown && view.findViewById<android.view.View>(R.id.bounty_order_coupon).isShown)
        Goods.tap(view.findViewById(R.id.moli_buy_buy))
        assertTrue(AppRun.waitUntil { page.isFinishing })
        val order = BackendServer.coll("orders").map { it.asJsonObject }.last { it.get("pId").asString == "mt1" }
        assertEquals(201, order.get("state").asInt)
        // Worked numbers: the buyer has 1000 − 88 = 912 left, and the seller gets 5 + 88 = 93. The
        // listing moves from state 1 to 3.
        assertEquals(912, BackendServer.find("users", "id", "mtsb1")!!.get("money").asInt)
        assertEquals(93, BackendServer.find("users", "id", "mtseller")!!.get("money").asInt)
        assertEquals("3", BackendServer.find("transItems", "id", "mt1")!!.get("state").asString)
    }

    @Test
    fun aBalanceSpentMeanwhileIsRefused() {
        val (page, view) = sheet("b2", 100, "mt2")
        // The balance is lowered to 20 on the server only after the sheet has shown. That is below
        // the 88 price, so the sheet's view of the balance is stale when buy is tapped.
        BackendServer.find("users", "id", "mtsb2")!!.addProperty("money", 20)
        Goods.tap(view.findViewById(R.id.moli_buy_buy))
        assertTrue(Goods.dialogShows(page.getString(R.string.insufficient_balance)))
        // The listing stays at state 1 and the seller keeps 5, so a refused payment changes
        // neither record.
        assertEquals("1", BackendServer.find("transItems", "id", "mt2")!!.get("state").asString)
        assertEquals(5, BackendServer.find("users", "id", "mtseller")!!.get("money").asInt)
    }
}
