/*
 * Seeds 魔力赏 items in a user's cabinet (type 3) and drives recycling from the cabinet tab through
 * the deal page, or opens the diamond-exchange page directly. Outcomes are read from the backend:
 * the user's money and the item's type.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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

/** Recycling from the prize cabinet's moli tab: the chosen item's value goes to the balance and the item to the recycled tab. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxRecycleTest : BackendTest() {

    @Test
    fun recyclingPaysTheValueAndMovesTheItem() {
        // recoverMoney 25.5 is the amount recycling pays, and rewardType 12 picks the deal tab
        // used below.
        val item = Goods.add("boxCabinet", """{"id":"rc1","userId":"rcu1","type":3,"rewardType":12,"skuProperties":"初号机 C赏",
            "remark":"","targetName":"魔力赏","price":39.0,"recoverMoney":25.5}""")
        Goods.login("rcu1", money = 100)
        val main = AppRun.launch()
        val cabinet = AppRun.open(main, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) } as FragmentActivity
        assertTrue(Goods.shows(cabinet, "初号机 C赏"))
        // Of the cabinet's fragment tabs, the one whose KEY_TYPE is 3 matches the item's type.
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxCabinetFragment && it.arguments?.getInt("KEY_TYPE") == 3 }
        AppRun.forgetStarted()
        tab.requireView().findViewById<View>(R.id.blindbox_cabinet_recovery).performClick()

        val deal = AppRun.next(BlindBoxMoLiDealActivity::class.java) as FragmentActivity
        assertTrue("deal: ${AppRun.texts(deal)}", Goods.shows(deal, "初号机 C赏"))
        // The deal tab is chosen the same way, by the item's rewardType 12.
        val grade = deal.supportFragmentManager.fragments.first { it is BlindBoxMoLiDealFragment && it.arguments?.getInt("KEY_TYPE") == 12 }
        grade.requireView().findViewById<RecyclerView>(R.id.blindbox_deal_recycler).getChildAt(0).performClick()
        grade.requireView().findViewById<View>(R.id.blindbox_deal_btn).performClick()
        // The confirm dialog is found by its sure button.
        AppRun.dialog { it.findViewById<View>(R.id.blindbox_recovery_sure) != null }!!.findViewById<View>(R.id.blindbox_recovery_sure).performClick()

        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "回收成功" })
        // 100 + 25.5 = 125.5.
        assertEquals(125.5, BackendServer.find("users", "id", "rcu1")["money"].asDouble, 0.001)
        // The recycled item's type moves from 3 to 1.
        assertEquals(1, item["type"].asInt)
    }

    @Test
    fun diamondExchangeListsEveryGradeUnderAll() {
        Goods.add("boxCabinet", """{"id":"rc2","userId":"rcu2","type":3,"rewardType":10,"skuProperties":"零号机 A赏",
            "remark":"","targetName":"魔力赏","price":39.0,"recoverMoney":20,"recoverDiamond":300}""")
        // This item has no recoverDiamond, so the diamond page must leave it out while still
        // listing the first.
        Goods.add("boxCabinet", """{"id":"rc3","userId":"rcu2","type":3,"rewardType":12,"skuProperties":"没有钻石价的赏",
            "remark":"","targetName":"魔力赏","price":39.0,"recoverMoney":20}""")
        Goods.login("rcu2")
        val page = AppRun.open(AppRun.launch(), "/PAGE/blindBox/deal/moli/diamond") { withInt("KEY_TYPE", 1) } as FragmentActivity
        assertTrue("全部: ${AppRun.texts(page)}", Goods.shows(page, "零号机 A赏"))
        assertTrue(AppRun.texts(page).none { it.contains("没有钻石价的赏") })
    }
}

