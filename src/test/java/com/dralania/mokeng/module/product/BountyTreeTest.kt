/*
 * Plays a pit-grid purchase to the end on a 360x740dp screen. A pit item with two free pits and
 * one prize is seeded, and the grid is opened through PageUtils.jumpTree. Both pits are picked and
 * bought with diamonds, and the test then checks the result page and the server's diamond balance
 * and winner. It expects that taking every pit wins the single prize for this user.
 */
package com.dralania.mokeng.module.product

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The pit grid (/PAGE/product/bounty/tree, as a pit item's card opens it) and its checkout (/PAGE/product/bounty/order/tree). */
@RunWith(RobolectricTestRunner::class)
class BountyTreeTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun takingEveryPitForDiamondsWinsThePrize() {
        Goods.add("pitItems", """{"id":"pt1","type":11,"userMoney":0,"userDiamond":0,"cckNum":0,"userCckNum":0,
            "product":{"id":"pt1","name":"夺宝 星舰","coverPic":"","presentPrice":5,"diamondPrice":10,"childType":1,"isColl":0,
                "userId":"st1","userName":"星舰工作室","shareText":""},
            "pitList":[{"id":"pit1","state":0,"userId":"","userAvatar":""},{"id":"pit2","state":0,"userId":"","userAvatar":""}],
            "skuList":[{"id":"pt1-s","skuName":"金奖","skuProperties":"星舰金像","skuPicture":"","availableStock":1,"sort":1}]}""")
        Goods.login("pt-u1")
        // 30 diamonds against 10 per pit cover both pits, and the grid is expected to show them as
        // 30.00.
        BackendServer.find("users", "id", "pt-u1")!!.addProperty("diamond", 30)
        val main = AppRun.launch()
        PageUtils.jumpTree(main, "pt1")
        val grid = AppRun.next()!!
        assertTrue("the grid shows: ${AppRun.texts(grid)}", Goods.shows(grid, "夺宝 星舰", "30.00"))

        val pits = grid.findViewById<RecyclerView>(R.id.zs_recycler)
        AppRun.waitUntil { pits.childCount == 2 }
        // Tapping each pit's root view selects both, which the grid is expected to total as 2 pits
        // for 20.
        for (i in 0 until 2) pits.getChildAt(i).findViewById<View>(R.id.root).performClick()
        assertTrue(Goods.shows(grid, "20买2个"))
        grid.findViewById<View>(R.id.zs_buy_btn1).performClick()
        val order = AppRun.next()!!
        assertTrue("the checkout shows: ${AppRun.texts(order)}", Goods.shows(order, "夺宝 星舰", "20"))
        order.findViewById<View>(R.id.bounty_order_submit).performClick()
        val result = AppRun.next()!!
        val prizes = result.findViewById<RecyclerView>(R.id.card_result_recycler)
        // Waits until the result list has laid out exactly one prize row.
        assertTrue("the prize shows: ${AppRun.texts(result)}", AppRun.waitUntil { prizes.childCount == 1 })
        assertTrue(AppRun.texts(prizes).contains("星舰金像"))
        // the result scrolls above its 分享 and 关闭, which stay in the window of a 360x740dp phone
        assertTrue(listOf(R.id.blindbox_congratulation_finish1, R.id.blindbox_congratulation_finish2).all { AppRun.onScreen(result.findViewById(it)) })
        // 30 minus 2 × 10 leaves 10 diamonds, and the item's winnerId is set to this user.
        assertEquals(10, BackendServer.find("users", "id", "pt-u1")!!.get("diamond").asInt)
        assertEquals("pt-u1", BackendServer.find("pitItems", "id", "pt1")!!.get("winnerId").asString)
    }
}
