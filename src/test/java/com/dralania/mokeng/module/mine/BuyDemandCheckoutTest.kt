/*
 * Covers the buy-demand list reached from the mine tab, the page of a demand still asking, and
 * checkout for a demand a seller agreed to, all against BackendServer records seeded here. demand
 * builds one demand record with fixed price, base price and deposit, and only its state varies, so
 * the tabs sort records by state alone. tab finds a tab title by its text; highlighted draws the
 * strip into a bitmap and reads which title sits under the red highlight. The checkout test pays
 * the agreed price less the deposit from the balance, then checks the order, the balance and the
 * demand's state.
 */
package com.dralania.mokeng.module.mine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.newversion.OperateOrderActivity
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** My buy demands from the mine tab, by tab: one still asking, one a seller agreed to; paying the agreed one at
 *  checkout wholly from the balance (the deposit already paid taken off) pays its order and deals the demand; an asking
 *  one's page, its 购买 at the lowest offer on sale and the highest demand for its 调价. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class BuyDemandCheckoutTest : BackendTest() {

    /**
     * Price 300 with bondPrice 30 as the deposit; at checkout the balance pays 300 − 30 = 270.
     */
    private fun demand(id: String, name: String, state: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("userId", "30601"); addProperty("protoId", "p60"); addProperty("skuId", "k60")
        addProperty("protoName", name); addProperty("name", name); addProperty("coverPic", ""); addProperty("skuProperties", "标准版")
        addProperty("price", "300"); addProperty("basePrice", "320"); addProperty("bondPrice", "30"); addProperty("type", 0)
        addProperty("state", state); addProperty("createTimeStamp", System.currentTimeMillis())
    }

    /**
     * Returns the first ClipPagerTitleView with exactly this text in a pre-order walk, or null.
     */
    private fun tab(root: View, title: String): View? =
        if (root is ClipPagerTitleView && root.text == title) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tab(g.getChildAt(it), title) } }

    /** The tab under the strip's red highlight, as the strip draws. */
    private fun highlighted(list: Activity): String {
        val strip = list.findViewById<View>(R.id.magicIndicator)
        // Draws the strip into a bitmap of its own size, so the pixels are those the strip itself
        // paints.
        val shot = Bitmap.createBitmap(strip.width, strip.height, Bitmap.Config.ARGB_8888).also { strip.draw(Canvas(it)) }
        // Samples each title at a third of the strip's height in from its left edge, at mid
        // height; for a strip 48 px high that is 16 px in, at y 24. single() fails unless exactly
        // one title has red above 200 there.
        return listOf("求购中", "求购成功", "求购历史").single { t ->
            Color.red(shot.getPixel(tab(strip, t)!!.left + strip.height / 3, strip.height / 2)) > 200 }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun askingDemandBuysTheLowestOfferAndShowsTheHighestDemand() {
        // W611 is moved to this user, while W612 keeps the default owner and a price of 330.
        MineRun.signIn("30611", "求购者")
        Trade.proto("""{"id":"p60","name":"求购丙","stage":0}""")
        BackendServer.coll("buyDemands").apply {   // one's own at 300, another's at 330
            add(demand("W611", "求购丙", 1).apply { addProperty("userId", "30611") }); add(demand("W612", "求购丙", 1).apply { addProperty("price", "330") })
        }
        // The only offer on sale is priced 350 with one in stock.
        val offer = Goods.add("spots", """{"id":"sp61","protoId":"p60","name":"求购丙","userId":"30699","type":1,"isMokengHouse":1,"state":12,
            "presentPrice":350.0,"coverPic":"","baseOrderId":"o61","skuList":[{"id":"sp61-1","skuProperties":"标准版","price":350.0,"availableStock":1}]}""")
        MineRun.mineTab().findViewById<View>(R.id.mine_buy_demand).performClick()
        val list = MineRun.next<BuyDemandHistoryHomeActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("求购丙") })
        OrderListTest.tapInRow(list, "求购丙", R.id.buy_demand_history_item_product)
        val page = MineRun.next<BuyDemandHistoryActivity>()
        // The lowest price comes from the offer (350) and the highest demand from the other user's
        // demand (330).
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).containsAll(listOf("最低售价：¥350", "最高求购价：¥330")))
        assertFalse("查看订单 is a dealt demand's", AppRun.texts(page).contains("查看订单"))
        AppRun.tap(page, "购买")
        // 购买 opens the order screen with the offer's JSON under KEY_OBJECT, so its id sp61 shows
        // in that text.
        assertTrue("the offer is ordered", AppRun.nextIntent(OperateOrderActivity::class.java)!!.getStringExtra("KEY_OBJECT")!!.contains("sp61"))

        offer["skuList"].asJsonArray[0].asJsonObject.addProperty("availableStock", 0)   // sold: nothing on sale
        // Reopening the page loads the data again, now with nothing in stock.
        OrderListTest.tapInRow(list, "求购丙", R.id.buy_demand_history_item_product)
        val none = MineRun.next<BuyDemandHistoryActivity>()
        assertTrue(AppRun.texts(none).toString(), AppRun.texts(none).contains("最低售价：¥-"))
        AppRun.tap(none, "购买")
        assertEquals("该商品暂无上架订单", ShadowToast.getTextOfLatestToast())

        // the host draws no frames: each look steps the pager's settle as a drawn frame does
        assertEquals("求购中", highlighted(list))
        tab(list.window.decorView, "求购成功")!!.performClick()
        val pager = list.findViewById<ViewPager>(R.id.viewpager)
        // Each poll calls computeScroll before sampling, so the pager keeps settling toward the
        // tapped tab.
        assertTrue(AppRun.waitUntil { pager.computeScroll(); highlighted(list) == "求购成功" })
    }

    @Test
    fun paysTheAgreedDemandFromTheBalance() {
        // A balance of 500, enough to pay the 270 owed without any other method.
        MineRun.signIn("30601", "求购者", "money" to 500)
        BackendServer.coll("userAddresses").add(JsonObject().apply {
            addProperty("id", "a601"); addProperty("userId", "30601"); addProperty("reciver", "王收货"); addProperty("mobile", "13900000601")
            addProperty("areaAddress", "杭州市"); addProperty("address", "文三路1号"); addProperty("fullAddress", "杭州市 文三路1号"); addProperty("isDefault", 1)
        })
        // W601 (state 2) is expected under 求购成功 and W602 (state 1) under the first tab.
        BackendServer.coll("buyDemands").apply { add(demand("W601", "求购甲", 2)); add(demand("W602", "求购乙", 1)) }
        // The order is tied to its demand through wantId and starts in state 101; paying it should
        // move it to 201.
        BackendServer.coll("orders").add(OrderListTest.order("o601", "30601", "30699", "求购甲", 101).apply { addProperty("wantId", "W601") })

        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_buy_demand).performClick()
        val list = MineRun.next<BuyDemandHistoryHomeActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("求购乙") })
        // The first tab must not list the agreed demand.
        assertTrue(!AppRun.texts(list).contains("求购甲"))
        tab(list.window.decorView, "求购成功")!!.performClick()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("求购甲") })

        // The button in the agreed demand's row opens its checkout.
        OrderListTest.tapInRow(list, "求购甲", R.id.buy_demand_history_item_btn)
        val checkout = MineRun.next<BuyDemandOrderActivity>()
        assertTrue("checkout: ${AppRun.texts(checkout)}", AppRun.waitUntil { AppRun.texts(checkout.findViewById<View>(R.id.proto_order_address_layout)).contains("杭州市 文三路1号") })
        assertTrue(AppRun.waitUntil { AppRun.texts(checkout).any { it.contains("¥270") } }) // the balance part: 300 less the 30 deposit
        checkout.findViewById<View>(R.id.proto_order_submit).performClick()
        MineRun.inDialog(checkout.getString(R.string.confirm_and_pay)).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o601").get("state").asInt == 201 })
        // 500 less the 270 paid from the balance leaves 230.
        assertEquals(230.0, BackendServer.find("users", "id", "30601").get("money").asDouble, 0.001)
        assertEquals("dealt (its list shows it 6)", 3, BackendServer.find("buyDemands", "id", "W601").get("state").asInt)
    }
}
