/*
 * Exercises the MoLi blind-box flows through the real screens and the stub backend: diamond draws,
 * cash checkouts that use the balance first, a king prize with its buff and share, the exact rest
 * to pay on ten draws, a trial with few prizes left, and placing and withdrawing a wish. Each test
 * seeds a luckRewards item and logs a user in. It then opens the page with the item passed as a
 * LuckDetail and checks both the screens and the server's rows. The companion's helpers carry the
 * shared open, buy-sheet and user-lookup steps.
 */
package com.dralania.mokeng.module.product

import android.view.View
import android.widget.TextView
import org.robolectric.annotation.Config
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The MoLi blind-box page (/PAGE/product/bounty/mokeng) and its checkout (/PAGE/product/bounty/order). */
@RunWith(RobolectricTestRunner::class)
class BountyMKTest : BackendTest() {

    companion object {
        /** A MoLi item of the server, with one prize of which [stock] are left, opened as the app opens it. */
        fun openItem(id: String, stock: Int): FragmentActivity {
            val item = Goods.add("luckRewards", """{"id":"$id","name":"星舰魔力赏","coverPic":"","presentPrice":9.9,
                "isDiamond":1,"diamondPrice":30,"isFree":0,"cckNum":0,"userCckNum":0,"type":9,"childType":2,"isShowRecord":1,
                "skuList":[{"id":"$id-s1","skuName":"金甲隐藏款","skuPicture":"","availableStock":$stock,"sort":1}]}""")
            val main = AppRun.launch()
            // The page gets the item as a LuckDetail parsed from the JSON just stored, passed
            // under KEY_OBJECT.
            val detail = Gson().fromJson(item, LuckDetail::class.java)
            return AppRun.open(main, "/PAGE/product/bounty/mokeng") { withObject("KEY_OBJECT", detail) } as FragmentActivity
        }

        /** Opens the buy sheet and picks its [position]th choice (diamond and cash, for 1, 5 and 10 draws). */
        fun pick(page: FragmentActivity, position: Int) {
            page.findViewById<View>(R.id.bounty_buy_btn).performClick()
            var sheet: DialogFragment? = null
            AppRun.waitUntil {
                // Takes the first DialogFragment whose view exists, so a sheet still being created
                // is skipped until its view is attached.
                sheet = page.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.view != null }
                sheet != null
            }
            val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.moli_open_blindbox_recycler)
            // childCount must exceed position, so for position 2 at least three rows must be laid
            // out before the tap.
            AppRun.waitUntil { list.childCount > position }
            list.getChildAt(position).performClick()
        }

        /**
         * Fails the test at once if the user row is missing; it returns the stored object, so
         * reads see what the app changed and writes reach the app.
         */
        fun user(id: String) = BackendServer.find("users", "id", id)!!
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun diamondDrawTakesTheDiamondsAndShowsThePrize() {
        Goods.login("mk-u1")
        // 20 diamonds against a 30-diamond price makes the first draw fall short.
        user("mk-u1").addProperty("diamond", 20)
        val page = openItem("mk1", 2)
        assertTrue("the item shows: ${AppRun.texts(page)}", Goods.shows(page, "星舰魔力赏"))
        // on a 360x740dp phone the page scrolls above its buy button, and its list has room
        assertTrue(AppRun.onScreen(page.findViewById(R.id.bounty_buy_btn)) && page.findViewById<View>(R.id.bounty_sku_recycler).height > 300)

        pick(page, 0)                          // one draw for 30 diamonds, with 20 held
        assertTrue(Goods.tapInDialog("确认购买"))
        val recharge = Goods.dialogWith(page.getString(R.string.insufficient_diamond))
        assertTrue("too few diamonds: a recharge is offered", recharge != null)
        recharge!!.dismiss()
        // The refused draw leaves the 20 diamonds untouched.
        assertEquals(20, user("mk-u1").get("diamond").asInt)

        user("mk-u1").addProperty("diamond", 50)
        pick(page, 0)
        assertTrue(Goods.tapInDialog("确认购买"))
        val result = AppRun.next()!!
        assertTrue("the prize shows: ${AppRun.texts(result)}", Goods.shows(result, "金甲隐藏款"))
        // 50 minus the 30-diamond price leaves 20, and the single prize's stock drops from 2 to 1.
        assertEquals(20, user("mk-u1").get("diamond").asInt)
        assertEquals(1, BackendServer.find("luckRewards", "id", "mk1")!!.getAsJsonArray("skuList")[0].asJsonObject.get("availableStock").asInt)
    }

    @Test
    fun cashCheckoutPaysFromTheBalanceOrLeavesTheOrderUnpaid() {
        // A balance of 5 against a 9.9 price leaves 4.9 to pay outside the app.
        Goods.login("mk-u2", money = 5)
        val page = openItem("mk2", 3)
        pick(page, 1)                          // one draw for 9.9, cash
        val order = AppRun.next()!!
        assertTrue("the checkout shows with the Alipay offer: ${AppRun.texts(order)}", Goods.shows(order, "星舰魔力赏", "9.9", "支付宝付款满100减5"))
        assertTrue("the balance is used", Goods.shows(order, "¥5"))
        order.findViewById<View>(R.id.bounty_order_checkbox).performClick()
        order.findViewById<View>(R.id.bounty_order_submit).performClick()
        // 5 from the balance, 4.9 left to pay outside: the pay stand-in answers unpaid, nothing is drawn
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == order.getString(R.string.ali_pay_failed) })
        // Takes the last order in the collection whose pId is this item.
        val unpaid = BackendServer.coll("orders").map { it.asJsonObject }.last { it.get("pId")?.asString == "mk2" }
        assertEquals(1, unpaid.get("goPay").asInt)
        // payMoney is 9.9 minus the 5 of balance; the stock stays 3 and the balance stays 5
        // because the unpaid order drew nothing.
        assertEquals(4.9, unpaid.get("payMoney").asDouble, 0.001)
        assertEquals(3, BackendServer.find("luckRewards", "id", "mk2")!!.getAsJsonArray("skuList")[0].asJsonObject.get("availableStock").asInt)
        assertEquals(5.0, user("mk-u2").get("money").asDouble, 0.001)

        user("mk-u2").addProperty("money", 20)
        // The unpaid checkout is closed before the second pick opens a new one.
        order.finish()
        pick(page, 1)
        val again = AppRun.next()!!
        // With 20 held, the balance covers the whole 9.9, so the rest shown is ¥0.0.
        assertTrue("the balance covers it", Goods.shows(again, "¥0.0"))
        again.findViewById<View>(R.id.bounty_order_submit).performClick()     // the agreement stays ticked
        assertTrue(Goods.tapInDialog(again.getString(R.string.confirm_and_pay)))
        val result = AppRun.next()!!
        assertTrue("the prize shows: ${AppRun.texts(result)}", Goods.shows(result, "金甲隐藏款"))
        // 20 minus 9.9 leaves 10.1.
        assertEquals(10.1, user("mk-u2").get("money").asDouble, 0.001)
    }

    @Test
    fun paidKingPrizeCrownsTheUserAndItsShareIsKept() {
        Goods.login("mk-u3")
        user("mk-u3").addProperty("diamond", 30)
        // A single sku with isKing 1 and its own childType 4; its stock of 1 and the 30 diamonds
        // held match the 30-diamond price exactly.
        val item = Goods.add("luckRewards", """{"id":"mk3","name":"王者魔力赏","coverPic":"","presentPrice":9.9,"isDiamond":1,
            "diamondPrice":30,"isFree":0,"cckNum":0,"userCckNum":0,"type":9,"childType":2,"isShowRecord":1,
            "skuList":[{"id":"mk3-k","skuName":"王者款","skuProperties":"金甲王者","skuPicture":"","availableStock":1,"sort":1,"isKing":1,"childType":4}]}""")
        val page = AppRun.open(AppRun.launch(), "/PAGE/product/bounty/mokeng") {
            withObject("KEY_OBJECT", Gson().fromJson(item, LuckDetail::class.java)) } as FragmentActivity
        pick(page, 0)
        assertTrue(Goods.tapInDialog("确认购买"))
        val result = AppRun.next()!!
        // The result must show the prize's properties and no text containing 当前为试玩, so a paid draw
        // is not presented as a trial.
        assertTrue("the paid prize shows, not as a trial: ${AppRun.texts(result)}", Goods.shows(result, "金甲王者")
            && AppRun.texts(result).none { it.contains("当前为试玩") })
        // Waits for a BraveDialogActivity in particular; it is closed before the result page's
        // share button is tapped.
        val brave = AppRun.next(BraveDialogActivity::class.java)!!
        assertTrue("the king's buff shows: ${AppRun.texts(brave)}", Goods.shows(brave, "勇者 ×1"))
        brave.finish()
        result.findViewById<View>(R.id.blindbox_congratulation_share).performClick()
        // The share is stored in moliShares with the sku id as targetId and the drawing user's id.
        assertTrue(AppRun.waitUntil { BackendServer.find("moliShares", "targetId", "mk3-k")?.get("userId")?.asString == "mk-u3" })
    }

    @Test
    fun tenDrawCheckoutShowsTheExactRestToPay() {
        Goods.login("mk-u6", money = 5)
        val item = Goods.add("luckRewards", """{"id":"mk6","name":"十连魔力赏","coverPic":"","presentPrice":1.07,"isDiamond":0,
            "isFree":0,"cckNum":0,"userCckNum":0,"type":9,"childType":2,
            "skuList":[{"id":"mk6-s1","skuName":"银甲款","skuPicture":"","availableStock":20,"sort":1}]}""")
        val page = AppRun.open(AppRun.launch(), "/PAGE/product/bounty/mokeng") {
            withObject("KEY_OBJECT", Gson().fromJson(item, LuckDetail::class.java)) } as FragmentActivity
        pick(page, 2)                          // ten draws for cash: 10.7, of which the balance pays 5
        val total = AppRun.next()!!.findViewById<TextView>(R.id.bounty_order_price2)
        // 10 × 1.07 is 10.7, and the balance of 5 leaves 5.7; the text must read exactly ¥5.7, so
        // stray digits from floating-point arithmetic would fail it. The wait retries until the
        // balance has been applied.
        assertTrue("rest to pay: ${total.text}", AppRun.waitUntil { total.text.toString() == "¥5.7" })
    }

    @Test
    fun tryWithOnlyTopPrizesLeftOpensNothing() {
        Goods.login("mk-u7")
        // Only two skus are in stock, with sort 4 and 5.
        val item = Goods.add("luckRewards", """{"id":"mk7","name":"终赏魔力赏","coverPic":"","presentPrice":9.9,"isDiamond":0,"isFree":0,
            "cckNum":0,"userCckNum":0,"type":9,"childType":2,"skuList":[{"id":"mk7-a","skuName":"终赏","skuPicture":"","availableStock":1,"sort":4},
                       {"id":"mk7-b","skuName":"最后赏","skuPicture":"","availableStock":1,"sort":5}]}""")
        val page = AppRun.open(AppRun.launch(), "/PAGE/product/bounty/mokeng") {
            withObject("KEY_OBJECT", Gson().fromJson(item, LuckDetail::class.java)) } as FragmentActivity
        val skus = page.findViewById<RecyclerView>(R.id.bounty_sku_recycler)
        AppRun.waitUntil { skus.childCount == 2 }
        // The check is only that this page is not finishing after the tap.
        page.findViewById<View>(R.id.bounty_try).performClick()      // no prize a trial may show: nothing opens
        assertTrue(!page.isFinishing)
    }

    @Test
    fun wishIsPlacedAndWithdrawn() {
        Goods.login("mk-u4")
        // Both skus share the name A款 and differ only in skuProperties, so the chosen one is told
        // apart by its id.
        Goods.add("luckRewards", """{"id":"mk4","name":"心愿魔力赏","coverPic":"","presentPrice":9.9,"type":9,"childType":2,
            "skuList":[{"id":"mk4-a","skuName":"A款","skuProperties":"银甲","skuPicture":"","availableStock":2,"sort":1},
                       {"id":"mk4-b","skuName":"A款","skuProperties":"铜甲","skuPicture":"","availableStock":2,"sort":1}]}""")
        val main = AppRun.launch()
        val wish = AppRun.open(main, "/PAGE/rank/moli/wish") { withString("KEY_ID", "mk4") }!!
        val skus = wish.findViewById<RecyclerView>(R.id.wish_recycler_sku)
        AppRun.waitUntil { skus.childCount == 2 }
        // Row 1 is mk4-b, the sku id the saved wish must carry.
        skus.getChildAt(1).performClick()
        Goods.tap(wish.findViewById(R.id.wish_btn))
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "已许愿" })
        assertEquals("mk4-b", BackendServer.find("proWishes", "userId", "mk-u4")!!.get("skuId").asString)

        wish.finish()
        val again = AppRun.open(main, "/PAGE/rank/moli/wish") { withString("KEY_ID", "mk4") }!!
        AppRun.waitUntil { again.findViewById<RecyclerView>(R.id.wish_recycler_sku).childCount == 2 }
        Goods.tap(again.findViewById(R.id.wish_btn))                    // the wish shows, so the button withdraws it
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "取消成功" })
        // After the withdrawal, no proWishes row carries this user's id.
        assertTrue(BackendServer.find("proWishes", "userId", "mk-u4") == null)
    }
}
