/*
 * Exercises a user center against the stub server with three tests. The first seeds a seller's two
 * products, a buy demand and four listings in different states, signs in a visitor and opens the
 * mine tab. It waits for the visitor's invite code before opening the seller's center. It then
 * checks which cards show, the sell count, the header collapsing, the label contrast, the
 * buy-demand list and the more sheet. The second buys one of two transfers tied to one base order
 * after the other goes off shelf, and follows the purchase to its share sheet. The third hides an
 * owned SKU and compares the search results seen by the owner and by another user.
 */
package com.dralania.mokeng.module.usercenter

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.newversion.OperateOrderActivity
import com.dralania.mokeng.module.newversion.OperateResultActivity
import com.dralania.mokeng.module.newversion.TransSpotProductActivity
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.product.ProductShareActivity
import com.dralania.mokeng.module.product.ProductShareDialogActivity
import ch.ielse.view.SwitchView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A user center: what the user sells (its count, each card's price) and asks for; a transfer opened from its 出售 row
 *  and bought there (its share sheet after); 更多 opens for a user who never had an invite code; the goods a
 *  user owns, one of which they hide from others. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class UserCenterOwnTest : BackendTest() {

    /**
     * Overrides the class's 2000dp height with a phone height, so the four cards fit on screen
     * only once the header collapses.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun showsSellingAndAskingAndOpensMore() {
        MineRun.addUser("32602", "卖家老王")
        // Both products are built directly as JsonObjects in state 1, differing in isMokengHouse,
        // and both must show as cards.
        BackendServer.coll("products").add(JsonObject().apply {
            addProperty("id", "p3260"); addProperty("name", "老王的高达"); addProperty("price", "88"); addProperty("coverPic", "")
            addProperty("state", 1); addProperty("userId", "32602"); addProperty("stock", 1); addProperty("type", 1); addProperty("isMokengHouse", 0)
        })
        BackendServer.coll("products").add(JsonObject().apply {
            addProperty("id", "p3265"); addProperty("name", "老王的扎古"); addProperty("price", "66"); addProperty("coverPic", "")
            addProperty("state", 1); addProperty("userId", "32602"); addProperty("stock", 1); addProperty("type", 1); addProperty("isMokengHouse", 1)
        })
        // The buy demand, in state 1, is expected in the list only after userc_buy_demand is
        // clicked.
        BackendServer.coll("buyDemands").add(JsonObject().apply {
            addProperty("id", "bd3260"); addProperty("userId", "32602"); addProperty("protoName", "想要的初音"); addProperty("state", 1)
            addProperty("price", "300"); addProperty("bondPrice", "15"); addProperty("name", "想要的初音"); addProperty("coverPic", "")
            addProperty("floatPrice", "0"); addProperty("floatType", 0); addProperty("skuProperties", "标准版"); addProperty("type", 0)
        })
        // listed in the app (GoodsRoutes.listing: state 12): an item of one's own and a transfer; one off shelf, one sold
        fun listing(id: String, state: Int, fields: String) =
            Goods.add("products", """{"id":"$id","userId":"32602","name":"老王的$id","coverPic":"","state":$state,$fields}""")
        // Of the four listings, only the two in state 12 must show; p3263 in state 13 and p3264 in
        // state 3 must not.
        listing("p3261", 12, """"type":1,"presentPrice":66""")
        listing("p3262", 12, """"type":2,"reservePrice":77,"presentPrice":77""")
        listing("p3263", 13, """"type":1,"presentPrice":55""")
        listing("p3264", 3, """"type":2,"reservePrice":44""")
        MineRun.signIn("32601", "访客")
        val home = MineRun.mineTab()
        // the mine tab's refresh of the signed-in user (its invite code, which the more sheet shows) comes first
        AppRun.waitUntil { (com.jess.arms.utils.DataHelper.getDeviceData(home, "SP_UserInfo") as com.dralania.mokeng.app.data.entity.UserInfo?)?.inviteCode != null }
        val center = AppRun.open(home, "/PAGE/usercenter") { withString("KEY_ID", "32602") }!!
        // Waits for both JsonObject products and the two state-12 listings to appear.
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil { AppRun.texts(center).containsAll(listOf("老王的高达", "老王的扎古", "老王的p3261", "老王的p3262")) })
        // The prices come from price for the two products and from presentPrice for the listings:
        // 88, 66 and 77, with 66 shared by p3265 and p3261.
        assertTrue("each card its price: ${AppRun.texts(center)}", AppRun.texts(center).containsAll(listOf("88", "66", "77")))
        assertTrue(AppRun.texts(center).none { it == "老王的p3263" || it == "老王的p3264" })
        // The count is the two products plus the two shown listings, 2 + 2 = 4, leaving out the
        // listings in states 13 and 3.
        assertTrue(AppRun.waitUntil { center.findViewById<TextView>(R.id.userc_sell).text.toString() == "出售 4" })
        // the header collapses as the list is dragged up, and the four cards then stand whole on the screen
        val cards = listOf("老王的高达", "老王的扎古", "老王的p3261", "老王的p3262").map { MineRun.withText(center.window.decorView, it)!! }
        // Walks up from the first card to its enclosing RecyclerView and drags that list up by
        // 400.
        AppRun.dragUp(generateSequence(cards[0]) { it.parent as? View }.first { it is RecyclerView }, 400f)
        val bar = center.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appbar_layout)
        // Full collapse puts the bar's top at minus its total scroll range; a range of 0 would
        // pass trivially, so the range must also be positive.
        assertTrue(AppRun.waitUntil { bar.top == -bar.totalScrollRange && bar.totalScrollRange > 0 })
        assertTrue(cards.all { AppRun.onScreen(it) })
        // the cards' labels (二手, 现货, 官转) read on their shapes
        val labels = mutableListOf<android.widget.TextView>()
        // Collects each shown view with id tv_tag, depth first, as a TextView.
        fun walk(v: View) { if (v.id == R.id.tv_tag && v.isShown) labels += v as android.widget.TextView; if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(center.window.decorView)
        // Only 二手 and 现货 are required among the texts, but every shown label must reach a contrast
        // of at least 3.0.
        assertTrue(labels.map { it.text.toString() }.containsAll(listOf("二手", "现货")) && labels.all { AppRun.contrast(it) >= 3.0 })
        center.findViewById<View>(R.id.userc_buy_demand).performClick()
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil { AppRun.texts(center).any { it.contains("想要的初音") } })

        center.findViewById<View>(R.id.userc_btn_more).performClick()
        // The more sheet is a fragment tagged User_Center_More, so finding it means the click
        // opened the sheet.
        assertTrue(AppRun.waitUntil { (center as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("User_Center_More") != null })
        // The visitor's stored invite code is MK followed by the user id 32601.
        assertEquals("MK32601", BackendServer.find("users", "id", "32601").get("inviteCode").asString)
    }

    @Test
    fun opensATransferFromTheSellRowAndBuysItAndAStaleOneAnswersItIsGone() {
        MineRun.addUser("32622", "转让人老李")
        // The base order holds a reserveMoney of 50, a supplementMoney of 250 and a baseOrderMoney
        // of 300, and both transfer products point at it through baseOrderId.
        Goods.add("orders", """{"id":"ot3262","userId":"32622","protoId":"np3262","skuId":"k3262","pName":"老李的机甲","skuProperties":"典藏版",
            "orderType":10,"state":121,"reserveMoney":50.0,"supplementMoney":250.0,"baseOrderMoney":300.0,"isTrans":1}""")
        for ((id, price) in listOf("pt3261" to 80, "pt3262" to 60))   // as GoodsRoutes.addTransfer stores them
            Goods.add("products", """{"id":"$id","userId":"32622","userName":"转让人老李","type":2,"state":12,"baseOrderId":"ot3262",
                "name":"老李的$id","coverPic":"","skuProperties":"典藏版","reservePrice":$price,"presentPrice":$price}""")
        // With 100 in the buyer's balance, the 80 deposit is covered, so the order screen asks ¥0.
        MineRun.signIn("32621", "买家", "money" to 100)
        val center = AppRun.open(MineRun.mineTab(), "/PAGE/usercenter") { withString("KEY_ID", "32622") }!!
        assertTrue(AppRun.texts(center).toString(), AppRun.waitUntil { AppRun.texts(center).containsAll(listOf("老李的pt3261", "老李的pt3262")) })

        BackendServer.find("products", "id", "pt3262").addProperty("state", 13)   // the seller takes one off shelf meanwhile
        Trade.tapText(center, "老李的pt3262")
        // Tapping the stale card shows this toast and starts no page.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "商品不存在或已下架" })

        Trade.tapText(center, "老李的pt3261")
        val page = AppRun.next(TransSpotProductActivity::class.java)!!   // this one's page, none for the stale one
        assertTrue("a transfer, its deposit and balance: ${AppRun.texts(page)}", AppRun.waitUntil {
            // The page shows the transfer's own deposit of 80 together with the base order's
            // supplementMoney of 250 as the balance due.
            AppRun.texts(page).containsAll(listOf("老李的pt3261", "转让")) && AppRun.texts(page).any { it.contains("定金：¥80\n尾款：¥250") } })
        page.findViewById<View>(R.id.buy_demand_detail_bottom_btn2).performClick()
        val order = AppRun.next(OperateOrderActivity::class.java) as OperateOrderActivity
        assertEquals("the balance covers the 80", "提交订单 ¥0", Trade.leftToPay(order))
        order.findViewById<TextView>(R.id.proto_order_supplement_phone).text = "13800003262"
        // Both the phone field and the agreement switch are filled before submitting.
        order.toggleToOn(order.findViewById<SwitchView>(R.id.proto_order_agreement_checkbox))
        order.findViewById<View>(R.id.proto_order_submit).performClick()
        // Pays through the dialog's confirm_and_pay button.
        Trade.tapInDialog(order.getString(R.string.confirm_and_pay))
        // the result page and the share sheet of what was bought open (the router lets each through on its own thread)
        val started = listOf(AppRun.nextIntent()!!, AppRun.nextIntent()!!).associateBy { it.component!!.className }
        // The two started screens are keyed by class name, so the check holds whichever intent
        // comes first.
        assertEquals(setOf(OperateResultActivity::class.java.name, ProductShareDialogActivity::class.java.name), started.keys)
        // The buyer now owns a single order, in state 121, the same state as the seller's base
        // order.
        assertEquals("the buyer holds the reservation, balance due", 121, Trade.owned("orders", "32621").single()["state"].asInt)
        // The bought transfer moves to state 3, the state the sold listing has in the first test.
        assertEquals(3, BackendServer.find("products", "id", "pt3261")["state"].asInt)
        // The share sheet is built from the captured intent, since it was only recorded and never
        // run.
        val share = Robolectric.buildActivity(ProductShareDialogActivity::class.java, started[ProductShareDialogActivity::class.java.name]).setup().get()
        assertTrue(AppRun.texts(share).toString(), AppRun.texts(share).containsAll(listOf("老李的pt3261", "规格 典藏版", "¥80")))
        share.findViewById<View>(R.id.product_share_bottom_share).performClick()
        // The share screen receives the product as JSON in KEY_OBJECT, and that JSON carries the
        // base order's protoId np3262 as its id.
        assertTrue(AppRun.nextIntent(ProductShareActivity::class.java)!!.getStringExtra("KEY_OBJECT")!!.contains("\"id\":\"np3262\""))
    }

    @Test
    fun hidesAnOwnedProductFromOthers() {
        MineRun.signIn("32611", "藏家")
        BackendServer.coll("orders").apply {
            // Seeds three orders: two of SKU sku-zg, in states 311 and 201, and one of sku-gd; all
            // their names contain 限定, so one search covers them all.
            add(OrderListTest.order("o3261", "32611", "30999", "限定扎古", 311).apply { addProperty("skuId", "sku-zg") })
            add(OrderListTest.order("o3262", "32611", "30999", "限定扎古", 201).apply { addProperty("skuId", "sku-zg") })
            add(OrderListTest.order("o3263", "32611", "30999", "限定高达", 311).apply { addProperty("skuId", "sku-gd") })
        }
        val home = MineRun.mineTab()
        val product = AppRun.open(home, "/PAGE/usercenter/product") { withString("KEY_ID", "sku-zg") }!!
        assertTrue(AppRun.texts(product).toString(), AppRun.waitUntil { AppRun.texts(product).contains("限定扎古") })
        product.findViewById<View>(R.id.userc_product_hide).performClick()
        // Hiding stores the SKU in the user's hiddenSkus array on the server, compared here as
        // JSON text.
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "32611").get("hiddenSkus")?.toString() == "[\"sku-zg\"]" })

        // Opens the search for user 32611 as whoever is signed in, searches 限定 through the search
        // IME action, and answers the adapter's row count once it is non-empty. If nothing
        // arrives, the ignored waitUntil leaves the count at 0.
        fun found(): Int {
            val search = AppRun.open(home, "/PAGE/usercenter/home/search") { withString("KEY_ID", "32611") }!!
            search.findViewById<EditText>(R.id.userc_home_search_edit).apply { setText("限定"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
            val data = (search.findViewById<RecyclerView>(R.id.recyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
            AppRun.waitUntil { data.isNotEmpty() }
            return data.size
        }
        assertEquals(2, found())   // the owner still sees it (marked hidden)
        MineRun.signIn("32612", "别人")
        // For another user the hidden sku-zg entry drops out, so one result remains where the
        // owner sees two.
        assertEquals(1, found())
    }
}
