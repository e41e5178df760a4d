/*
 * Opens the prize cabinet on its fragment tab (KEY_POSITION 0) and opens fragment boxes from it.
 * Each test seeds a fragment prize, sets the user's fragment count on the backend row, waits for
 * the tab's figures to load, then taps open and confirms. The checks cover the prize screen, the
 * fragments left, the new cabinet row and, for the peak box, the box row now owned by the user.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.product.BountyMKDialog1Activity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The cabinet's fragment tab: enough fragments open the bronze box; its prize is shown and lands in the cabinet. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxFragmentTest : BackendTest() {

    @Test
    fun fragmentsOpenTheBronzeBox() {
        Goods.add("fragmentPrizes", """{"id":"fp1","type":0,"name":"铜箱 限定徽章","skuProperties":"铜箱 限定徽章","skuPicture":"","sort":1}""")
        Goods.login("fru1")
        // This is set after login so the user row exists; the tab reads its 12 fragments from it.
        BackendServer.find("users", "id", "fru1").addProperty("fragmentNum", 12)
        val main = AppRun.launch()
        val cabinet = AppRun.open(main, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 0) } as FragmentActivity
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxFragmentFragment }.requireView()
        tab.findViewById<View>(R.id.cabinet_fragment_bronze).performClick()
        assertTrue(AppRun.waitUntil { tab.findViewById<TextView>(R.id.moli_result_extra_reward_count).text.toString() == "X12" })
        // the box opens only once the page's figures are in too (the bronze box's price: 10)
        val tips = tab.findViewById<TextView>(R.id.cabinet_fragment_box_tips)
        // The tip is formatted with the bronze price 10; waiting for it keeps the open tap from
        // running before the price is known.
        assertTrue(AppRun.waitUntil { tips.text.toString() == cabinet.getString(R.string.collect_nice_fragment, 10) })

        // Started activities are forgotten so that next returns the prize screen from this open.
        AppRun.forgetStarted()
        tab.findViewById<View>(R.id.cabinet_fragment_open_gift).performClick()
        Hall.tapInDialog("确认开启")
        val prize = AppRun.next(BountyMKDialog1Activity::class.java)!!
        assertTrue("prize: ${AppRun.texts(prize)}", Goods.shows(prize, "铜箱 限定徽章"))
        // 12 fragments less the bronze price of 10 leaves 2.
        assertEquals(2, BackendServer.find("users", "id", "fru1")["fragmentNum"].asInt)
        assertNotNull(BackendServer.find("boxCabinet", "skuProperties", "铜箱 限定徽章"))
    }

    @Test
    fun peakFragmentsOpenTheChosenPeakBox() {
        Goods.add("fragmentPrizes", """{"id":"fp9","type":3,"name":"巅峰 限定雕像","skuProperties":"巅峰 限定雕像","skuPicture":"","price":"199","avatar":"","collNum":0,"sort":1}""")
        val peak = Goods.add("dfBoxes", """{"id":"df1","state":0}""")
        Goods.login("fru2")
        // Starting at 0 makes the first load read "0/5".
        val user = BackendServer.find("users", "id", "fru2").apply { addProperty("dfFragmentNum", 0) }
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 0) } as FragmentActivity
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxFragmentFragment }.requireView()
        val top = tab.findViewById<TextView>(R.id.cabinet_fragment_box_top_text)
        // the tab opens on the peak boxes; the fragments won meanwhile tell the answer to the tap from that one,
        // which landing later would clear the boxes chosen
        assertTrue(AppRun.waitUntil { top.text.toString() == "0/5 集齐碎片开启宝箱" })
        // The count is raised only after the first load, so the 7 shown next can only come from
        // the tap on the top view.
        user.addProperty("dfFragmentNum", 7)
        tab.findViewById<View>(R.id.cabinet_fragment_top).performClick()
        // 7 of the 5 needed switches the wording from collecting to opening.
        assertTrue(AppRun.waitUntil { top.text.toString() == "7/5 开启宝箱" })
        val boxes = tab.findViewById<RecyclerView>(R.id.cabinet_fragment_box_top_recycler)
        assertTrue(AppRun.waitUntil { boxes.childCount > 0 })
        Goods.tap(tab.findViewById(R.id.cabinet_fragment_box_top_btn))   // choose boxes
        // The first box row is picked between the two taps on the same button, the first choosing
        // and the second opening.
        Goods.tap(boxes.getChildAt(0))
        AppRun.forgetStarted()
        Goods.tap(tab.findViewById(R.id.cabinet_fragment_box_top_btn))
        Hall.tapInDialog("确认开启")

        val prize = AppRun.next(BountyMKDialog1Activity::class.java)!!
        assertTrue("prize: ${AppRun.texts(prize)}", Goods.shows(prize, "巅峰 限定雕像"))
        // 7 - 5 = 2 peak fragments are left.
        assertEquals(2, BackendServer.find("users", "id", "fru2")["dfFragmentNum"].asInt)
        // The seeded peak box now reads state "1" and carries the winner's id.
        assertEquals(listOf("1", "fru2"), listOf(peak["state"].asString, peak["userId"].asString))
        assertNotNull(BackendServer.find("boxCabinet", "skuProperties", "巅峰 限定雕像"))
        val won = AppRun.open(cabinet, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) }!!
        // The won item shows at 199, the price on its fragment prize.
        assertTrue("the prize at its price: ${AppRun.texts(won)}", Goods.shows(won, "巅峰 限定雕像", "¥199"))
    }
}
