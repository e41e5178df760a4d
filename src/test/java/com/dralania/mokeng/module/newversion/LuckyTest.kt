package com.dralania.mokeng.module.newversion

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.BackendServer

/** The reward lobbies (/PAGE/mokeng/lucky and lucky1): the user's money, the items, a trial draw. */
@RunWith(RobolectricTestRunner::class)
class LuckyTest : BackendTest() {

    @Test
    fun lobbyShowsTheItemsAndATrialDrawComesFromThePool() {
        // The lobby's pulses and badges repeat for as long as it lives; frames come only as the clock moves on
        // (waitUntil moves it), as on a device, instead of all at once while the looper is idled.
        ShadowChoreographer.setPaused(true)
        Goods.add("luckBoxes", """{"id":"lb5","type":1,"recommend":1,"name":"五号魔力赏","coverPic":"","presentPrice":9.9,
            "state":2,"stockState":0,"orderNum":1,"coverWidth":100,"coverHeight":100,
            "skuList":[{"id":"lp5","skuProperties":"隐藏款","skuPicture":"","availableStock":1,"sort":1}]}""")
        Goods.add("luckBoxes", """{"id":"lb0","type":1,"recommend":1,"name":"空池魔力赏","coverPic":"","presentPrice":9.9,
            "state":2,"orderNum":0,"coverWidth":100,"coverHeight":100,"skuList":[]}""")
        Trade.login("n5k", money = 77)
        Goods.add("rankPrizes", """{"id":"rp5","userId":"n5k","type":2,"num":1,"name":"周榜勋章","imgUrl":"","userAvatar":""}""")
        val main = AppRun.launch()
        val lobby = AppRun.open(main, "/PAGE/mokeng/lucky")!!
        assertTrue(AppRun.texts(lobby).toString(), AppRun.waitUntil { AppRun.texts(lobby).containsAll(listOf("77", "五号魔力赏", "空池魔力赏", "无货")) })
        val strip = lobby.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.moli_list_recomment_recycler)
        AppRun.waitUntil { AppRun.texts(strip).isNotEmpty() }   // its boxes come with the money, laid out at the next frame
        assertTrue("a box with an empty pool is not offered to draw", AppRun.texts(strip).let { it.isNotEmpty() && it.all { t -> t == "五号魔力赏" } })

        val rankPrize = AppRun.dialog { AppRun.texts(it).contains("周榜勋章") }
        assertTrue("the rank prize won shows, once", rankPrize != null)
        assertEquals(1, BackendServer.find("rankPrizes", "id", "rp5")["shown"].asInt)
        rankPrize!!.dismiss()

        lobby.findViewById<View>(R.id.moli_list_try).performClick()
        val won = AppRun.nextIntent()
        assertTrue("the trial draw shows a prize of the pool real draws take from", won!!.getStringExtra("KEY_OBJECT")!!.contains("隐藏款"))
    }

    @Test
    fun secondLobbyListsThePitTreesWithTheUsersMoney() {
        Goods.add("pitItems", """{"id":"pt6","product":{"id":"pt6","name":"六号夺宝树","coverPic":"","presentPrice":5,
            "diamondPrice":10,"childType":1,"coverWidth":100,"coverHeight":100},"pitList":[{"id":"p61","state":0}]}""")
        Trade.login("n5g", money = 66)
        val main = AppRun.launch()
        val lobby = AppRun.open(main, "/PAGE/mokeng/lucky1")!!
        assertTrue(AppRun.texts(lobby).toString(), AppRun.waitUntil { AppRun.texts(lobby).containsAll(listOf("66", "六号夺宝树")) })
    }
}
