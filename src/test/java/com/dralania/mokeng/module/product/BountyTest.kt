/*
 * Runs the older lucky page's three-draw purchase on a 360x740dp screen against the stub backend.
 * The item's draw buttons and lists must fit on the screen. A balance short of the total brings a
 * recharge dialog and leaves the money as it was. Once the balance is raised, the same checkout
 * pays, shows the prize and puts one cabinet row per draw under the user.
 */
package com.dralania.mokeng.module.product

import android.view.View
import org.robolectric.annotation.Config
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
import stubs.server.BackendServer

/** The older lucky page (/PAGE/product/bounty) and its balance-only checkout (/PAGE/product/bounty/order, type 0). */
@RunWith(RobolectricTestRunner::class)
class BountyTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun threeDrawsArePaidFromTheBalanceOnceItCovers() {
        val item = Goods.add("luckRewards", """{"id":"lk1","name":"幸运赏 星舰","coverPic":"","presentPrice":15,"totalStockAll":3,
            "type":6,"subTitle":"规则","description":"每抽一件","cckNum":0,"userCckNum":0,
            "skuList":[{"id":"lk1-a","skuName":"幸运款","skuProperties":"星舰徽章","skuPicture":"","availableStock":3,"sort":2}]}""")
        // A balance of 40 against three draws at 15 each, a total of 45.
        Goods.login("lk-u1", money = 40)
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/bounty") { withObject("KEY_OBJECT", Gson().fromJson(item, LuckDetail::class.java)) }!!
        assertTrue("the item shows: ${AppRun.texts(page)}", Goods.shows(page, "幸运赏 星舰", "星舰徽章", "3/3"))
        // on a 360x740dp phone the page scrolls above its draw buttons, and its lists have room
        assertTrue(listOf(R.id.bounty_buy_one, R.id.bounty_buy_three, R.id.bounty_buy_ten, R.id.bounty_buy_all).all {
            // Each draw button must be on screen and carry some text.
            AppRun.onScreen(page.findViewById(it)) && AppRun.texts(page.findViewById<View>(it)).isNotEmpty() })
        assertTrue(listOf(R.id.bounty_left_recycler, R.id.bounty_right_recycler).all { page.findViewById<View>(it).height > 300 })

        page.findViewById<View>(R.id.bounty_buy_three).performClick()
        val order = AppRun.next()!!
        // 3 × 15 gives the ¥45 the checkout must show.
        assertTrue("the checkout shows: ${AppRun.texts(order)}", Goods.shows(order, "幸运赏 星舰", "¥45"))
        order.findViewById<View>(R.id.bounty_order_checkbox).performClick()
        order.findViewById<View>(R.id.bounty_order_submit).performClick()
        val recharge = Goods.dialogWith(order.getString(R.string.insufficient_balance))
        assertTrue("40 for 45: a recharge is offered", recharge != null)
        recharge!!.dismiss()
        // The refused payment leaves the balance at 40.
        assertEquals(40.0, BackendServer.find("users", "id", "lk-u1")!!.get("money").asDouble, 0.001)

        BackendServer.find("users", "id", "lk-u1")!!.addProperty("money", 100)
        // The same checkout is submitted again, with the agreement still ticked from the first
        // attempt.
        order.findViewById<View>(R.id.bounty_order_submit).performClick()
        val prize = AppRun.next()!!
        assertTrue("the prize shows: ${AppRun.texts(prize)}", Goods.shows(prize, "星舰徽章", "幸运款"))
        // 100 minus 45 leaves 55, and each of the three draws adds one boxCabinet row for the
        // user.
        assertEquals(55.0, BackendServer.find("users", "id", "lk-u1")!!.get("money").asDouble, 0.001)
        assertEquals(3, BackendServer.coll("boxCabinet").count { it.asJsonObject.get("userId")?.asString == "lk-u1" })
    }
}
