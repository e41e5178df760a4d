package com.dralania.mokeng.module.mine

import android.view.View
import android.view.ViewGroup
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.google.gson.JsonObject
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** My buy demands from the mine tab, by tab: one still asking, one a seller agreed to; paying the agreed one at
 *  checkout wholly from the balance (the deposit already paid taken off) pays its order and deals the demand. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class BuyDemandCheckoutTest : BackendTest() {

    private fun demand(id: String, name: String, state: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("userId", "30601"); addProperty("protoId", "p60"); addProperty("skuId", "k60")
        addProperty("protoName", name); addProperty("name", name); addProperty("coverPic", ""); addProperty("skuProperties", "标准版")
        addProperty("price", "300"); addProperty("basePrice", "320"); addProperty("bondPrice", "30"); addProperty("type", 0)
        addProperty("state", state)
    }

    private fun tab(root: View, title: String): View? =
        if (root is ClipPagerTitleView && root.text == title) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tab(g.getChildAt(it), title) } }

    @Test
    fun paysTheAgreedDemandFromTheBalance() {
        MineRun.signIn("30601", "求购者", "money" to 500)
        BackendServer.coll("userAddresses").add(JsonObject().apply {
            addProperty("id", "a601"); addProperty("userId", "30601"); addProperty("reciver", "王收货"); addProperty("mobile", "13900000601")
            addProperty("areaAddress", "杭州市"); addProperty("address", "文三路1号"); addProperty("fullAddress", "杭州市 文三路1号"); addProperty("isDefault", 1)
        })
        BackendServer.coll("buyDemands").apply { add(demand("W601", "求购甲", 2)); add(demand("W602", "求购乙", 1)) }
        BackendServer.coll("orders").add(OrderListTest.order("o601", "30601", "30699", "求购甲", 101).apply { addProperty("wantId", "W601") })

        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_buy_demand).performClick()
        val list = MineRun.next<BuyDemandHistoryHomeActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("求购乙") })
        assertTrue(!AppRun.texts(list).contains("求购甲"))
        tab(list.window.decorView, "求购成功")!!.performClick()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("求购甲") })

        OrderListTest.tapInRow(list, "求购甲", R.id.buy_demand_history_item_btn)
        val checkout = MineRun.next<BuyDemandOrderActivity>()
        assertTrue("checkout: ${AppRun.texts(checkout)}", AppRun.waitUntil { AppRun.texts(checkout.findViewById<View>(R.id.proto_order_address_layout)).contains("杭州市 文三路1号") })
        assertTrue(AppRun.waitUntil { AppRun.texts(checkout).any { it.contains("¥270") } }) // the balance part: 300 less the 30 deposit
        checkout.findViewById<View>(R.id.proto_order_submit).performClick()
        MineRun.inDialog(checkout.getString(R.string.confirm_and_pay)).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o601").get("state").asInt == 201 })
        assertEquals(230.0, BackendServer.find("users", "id", "30601").get("money").asDouble, 0.001)
        assertEquals("dealt (its list shows it 6)", 3, BackendServer.find("buyDemands", "id", "W601").get("state").asInt)
    }
}
