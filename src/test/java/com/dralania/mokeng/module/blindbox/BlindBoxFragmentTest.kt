package com.dralania.mokeng.module.blindbox

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
        BackendServer.find("users", "id", "fru1").addProperty("fragmentNum", 12)
        val main = AppRun.launch()
        val cabinet = AppRun.open(main, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 0) } as FragmentActivity
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxFragmentFragment }.requireView()
        tab.findViewById<View>(R.id.cabinet_fragment_bronze).performClick()
        assertTrue(AppRun.waitUntil { tab.findViewById<TextView>(R.id.moli_result_extra_reward_count).text.toString() == "X12" })

        AppRun.forgetStarted()
        tab.findViewById<View>(R.id.cabinet_fragment_open_gift).performClick()
        Hall.tapInDialog("确认开启")
        val prize = AppRun.next(BountyMKDialog1Activity::class.java)!!
        assertTrue("prize: ${AppRun.texts(prize)}", Goods.shows(prize, "铜箱 限定徽章"))
        assertEquals(2, BackendServer.find("users", "id", "fru1")["fragmentNum"].asInt)
        assertNotNull(BackendServer.find("boxCabinet", "skuProperties", "铜箱 限定徽章"))
    }
}
