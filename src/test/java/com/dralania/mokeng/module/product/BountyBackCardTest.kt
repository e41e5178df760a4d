/*
 * Drives the back-card lottery end to end on a Robolectric device against the stub backend. A pool
 * and a user with one chance are seeded, and the page is reached through the vip center's lottery
 * switch. The test then checks the toast for a buy with no pit picked, the prize page, the user's
 * counters on the server and the record sheet. Server rows are live JsonObjects, so properties
 * added to them change what the app reads next.
 */
package com.dralania.mokeng.module.product

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.module.mine.MineRun
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The back-card lottery (/PAGE/product/bounty/backcard, as the vip center opens it): one chance opens one pit. */
@RunWith(RobolectricTestRunner::class)
class BountyBackCardTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aChanceOpensThePickedPit() {
        Goods.add("backCards", """{"id":"hk","title":"回卡抽奖 第一期","showRecord":1,"cckNum":0,"userCckNum":0,
            "pitList":[{"id":"h1","skuId":"hk-a"},{"id":"h2","skuId":"hk-k"},{"id":"h3","skuId":"hk-a"},{"id":"h4","skuId":"hk-a"}],
            "skuList":[{"id":"hk-a","skuName":"回卡","skuProperties":"回卡一张","skuPicture":"","availableStock":3,"sort":2,"isKing":0},
                       {"id":"hk-k","skuName":"大奖","skuProperties":"典藏机甲","skuPicture":"","availableStock":1,"sort":1,"isKing":1}]}""")
        Goods.login("hk-u1")
        // find returns the stored user row, which login has just created, so these properties
        // reach the server; hkNum 1 is the single chance the draw spends.
        BackendServer.find("users", "id", "hk-u1")!!.apply { addProperty("hkNum", 1); addProperty("hkTotal", 1) }
        val vip = AppRun.open(AppRun.launch(), "/PAGE/vip/center")!!
        assertTrue("the store's switch shows the lottery", AppRun.waitUntil { vip.findViewById<View>(R.id.vip_center_lottery).isShown })
        vip.findViewById<View>(R.id.vip_center_lottery).performClick()
        val page = AppRun.next()!!
        assertTrue("the pool shows: ${AppRun.texts(page)}", Goods.shows(page, "回卡抽奖 第一期", "请选择地块"))
        page.findViewById<View>(R.id.zs_buy_btn).performClick()                  // no pit picked
        assertEquals("请先选择地块", ShadowToast.getTextOfLatestToast()?.toString())

        val pits = page.findViewById<RecyclerView>(R.id.zs_recycler)
        AppRun.waitUntil { pits.childCount == 4 }
        // Child 1 is pit h2, the only pit whose sku is hk-k (isKing 1), which is why the prize
        // page must show 典藏机甲.
        pits.getChildAt(1).findViewById<View>(R.id.root).performClick()
        assertTrue(Goods.shows(page, "可选1/1"))
        page.findViewById<View>(R.id.zs_buy_btn).performClick()
        val prize = AppRun.next()!!
        assertTrue("the prize shows: ${AppRun.texts(prize)}", Goods.shows(prize, "典藏机甲"))
        val user = BackendServer.find("users", "id", "hk-u1")!!
        // The one chance is spent: hkNum falls from 1 to 0, and hkWon counts the single win.
        assertEquals(0, user.get("hkNum").asInt)
        assertEquals(1, user.get("hkWon").asInt)
        // the pool shows its record (showRecord 1): 记录 on its control, a tap on the word opens the record sheet
        val record = MineRun.withText(page.window.decorView, "记录")!!
        // The word must lie inside the window and reach a contrast of at least 3 as
        // AppRun.contrast measures it.
        assertTrue(AppRun.onScreen(record) && AppRun.contrast(record as android.widget.TextView) >= 3)
        AppRun.tap(page, "记录")
        assertTrue(AppRun.waitUntil { (page as FragmentActivity).supportFragmentManager.findFragmentByTag("BountyMKRecordDialog4") != null })
    }
}
