package com.dralania.mokeng.module.usercenter

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** A user center: what the user sells and asks for; 更多 opens for a user who never had an invite code; the goods a
 *  user owns, one of which they hide from others. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class UserCenterOwnTest : BackendTest() {

    @Test
    fun showsSellingAndAskingAndOpensMore() {
        MineRun.addUser("32602", "卖家老王")
        BackendServer.coll("products").add(JsonObject().apply {
            addProperty("id", "p3260"); addProperty("name", "老王的高达"); addProperty("price", "88"); addProperty("coverPic", "")
            addProperty("state", 1); addProperty("userId", "32602"); addProperty("stock", 1); addProperty("type", 1); addProperty("isMokengHouse", 0)
        })
        BackendServer.coll("products").add(JsonObject().apply {
            addProperty("id", "p3261"); addProperty("name", "老王的扎古"); addProperty("price", "66"); addProperty("coverPic", "")
            addProperty("state", 1); addProperty("userId", "32602"); addProperty("stock", 1); addProperty("type", 1); addProperty("isMokengHouse", 1)
        })
        BackendServer.coll("buyDemands").add(JsonObject().apply {
            addProperty("id", "bd3260"); addProperty("userId", "32602"); addProperty("protoName", "想要的初音"); addProperty("state", 1)
            addProperty("price", "300"); addProperty("bondPrice", "15"); addProperty("name", "想要的初音"); addProperty("coverPic", "")
            addProperty("floatPrice", "0"); addProperty("floatType", 0); addProperty("skuProperties", "标准版"); addProperty("type", 0)
        })
        MineRun.signIn("32601", "访客")
        val home = MineRun.mineTab()
        // the mine tab's refresh of the signed-in user (its invite code, which the more sheet shows) comes first
        AppRun.waitUntil { (com.jess.arms.utils.DataHelper.getDeviceData(home, "SP_UserInfo") as com.dralania.mokeng.app.data.entity.UserInfo?)?.inviteCode != null }
        val center = AppRun.open(home, "/PAGE/usercenter") { withString("KEY_ID", "32602") }!!
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil { AppRun.texts(center).containsAll(listOf("老王的高达", "老王的扎古")) })
        // the cards' labels (二手, 现货) read on their shapes
        val labels = mutableListOf<android.widget.TextView>()
        fun walk(v: View) { if (v.id == R.id.tv_tag && v.isShown) labels += v as android.widget.TextView; if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(center.window.decorView)
        assertTrue(labels.map { it.text.toString() }.containsAll(listOf("二手", "现货")) && labels.all { AppRun.contrast(it) >= 3.0 })
        center.findViewById<View>(R.id.userc_buy_demand).performClick()
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil { AppRun.texts(center).any { it.contains("想要的初音") } })

        center.findViewById<View>(R.id.userc_btn_more).performClick()
        assertTrue(AppRun.waitUntil { (center as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("User_Center_More") != null })
        assertEquals("MK32601", BackendServer.find("users", "id", "32601").get("inviteCode").asString)
    }

    @Test
    fun hidesAnOwnedProductFromOthers() {
        MineRun.signIn("32611", "藏家")
        BackendServer.coll("orders").apply {
            add(OrderListTest.order("o3261", "32611", "30999", "限定扎古", 311).apply { addProperty("skuId", "sku-zg") })
            add(OrderListTest.order("o3262", "32611", "30999", "限定扎古", 201).apply { addProperty("skuId", "sku-zg") })
            add(OrderListTest.order("o3263", "32611", "30999", "限定高达", 311).apply { addProperty("skuId", "sku-gd") })
        }
        val home = MineRun.mineTab()
        val product = AppRun.open(home, "/PAGE/usercenter/product") { withString("KEY_ID", "sku-zg") }!!
        assertTrue(AppRun.texts(product).toString(), AppRun.waitUntil { AppRun.texts(product).contains("限定扎古") })
        product.findViewById<View>(R.id.userc_product_hide).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "32611").get("hiddenSkus")?.toString() == "[\"sku-zg\"]" })

        fun found(): Int {
            val search = AppRun.open(home, "/PAGE/usercenter/home/search") { withString("KEY_ID", "32611") }!!
            search.findViewById<EditText>(R.id.userc_home_search_edit).apply { setText("限定"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
            val data = (search.findViewById<RecyclerView>(R.id.recyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
            AppRun.waitUntil { data.isNotEmpty() }
            return data.size
        }
        assertEquals(2, found())   // the owner still sees it (marked hidden)
        MineRun.signIn("32612", "别人")
        assertEquals(1, found())
    }
}
