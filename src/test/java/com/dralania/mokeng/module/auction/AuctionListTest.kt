package com.dralania.mokeng.module.auction

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.dralania.mokeng.module.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R
import android.widget.TextView
import android.view.View
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.module.mine.MineRun
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The auction hall list (/PAGE/auction/list), as the home tab's entry opens it. */
@RunWith(RobolectricTestRunner::class)
class AuctionListTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun listShowsTheServersAuctions() {
        Goods.add("auctions", """{"id":"au1","name":"绝版扎古拍品","coverPic":"","coverWidth":100,"coverHeight":100,
            "nowPrice":888.0,"startPrice":100.0,"state":3,"joinNum":4,"createTimeStamp":${System.currentTimeMillis()}}""")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/auction/list")!!
        assertTrue("the list shows the auction: ${AppRun.texts(list)}", Goods.shows(list, "绝版扎古拍品", "888"))
        // the sort row shows its word and its mark
        assertTrue(listOf(R.id.proto_list_filter_text, R.id.proto_list_filter_image).all { AppRun.onScreen(list.findViewById(it)) })
        // signed out, no auctions joined: the joined section and its 更多 stay hidden
        assertFalse(list.findViewById<android.view.View>(R.id.auction_list_join_more).isShown)
        // 我的拍卖 shows on its control; a tap on it asks a signed-out user to log in
        AppRun.tap(list, "我的拍卖")
        assertEquals(LoginActivity::class.java, AppRun.next(LoginActivity::class.java)?.javaClass)
    }

    /** At 360x740dp: a joined running auction's card reads 去出价, and a tap on the word opens its bidding hall, where 加价
     *  and 降价 step the bid by the increment (10); at the lowest bid 降价 shows dimmed and changes nothing. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun joinedAuctionsBidWordOpensTheBiddingHall() {
        Hall.auction("alj1", "参拍铁甲", 200.0)
        Goods.add("auctionBonds", """{"userId":"alu1","pId":"alj1"}""")
        Goods.login("alu1")
        val list = AppRun.open(AppRun.launch(), "/PAGE/auction/list")!!
        assertTrue("the joined card: ${AppRun.texts(list)}", Goods.shows(list, "参拍铁甲", list.getString(R.string.go_bid)))
        AppRun.forgetStarted()
        AppRun.tap(list, list.getString(R.string.go_bid))
        val hall = AppRun.next(AuctionBiddingHallActivity::class.java)!!
        val money = hall.findViewById<TextView>(R.id.auction_bidding_money)
        assertTrue("hall: ${AppRun.texts(hall)}", Goods.shows(hall, "参拍铁甲") && AppRun.waitUntil { money.text.toString() == "210" })
        val less = hall.findViewById<View>(R.id.auction_bidding_subtract_icon)
        assertEquals(hall.findViewById<View>(R.id.auction_bidding_subtract), less.parent)
        listOf("加价", "降价").forEach { assertTrue(it, AppRun.contrast(MineRun.withText(hall.window.decorView, it) as TextView) >= 3.0) }
        AppRun.tap(hall, "加价")
        assertEquals("220", money.text.toString())
        AppRun.tap(hall, "降价")
        assertEquals("210", money.text.toString())
        // at the lowest bid 降价 is dimmed and changes nothing (no 出价失败 either)
        AppRun.tap(hall, "降价")
        assertEquals("210", money.text.toString())
        assertTrue(less.alpha < 1f && !less.isEnabled && ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun sortPutsTheListInThePickedOrder() {
        // stored 520, 1300, 666; published 666 last, 520 first
        listOf(Triple("白银勇者", 666, 3), Triple("黄金高达", 1300, 2), Triple("青铜扎古", 520, 1)).forEach { (name, price, at) ->
            Goods.add("auctions", """{"id":"aus$at","name":"$name","coverPic":"","coverWidth":100,"coverHeight":100,
                "nowPrice":$price.0,"state":1,"endTime":"2099-01-01 20:00:00","createTimeStamp":${1_700_000_000_000 + at * 60_000}}""") }
        val list = AppRun.open(AppRun.launch(), "/PAGE/auction/list")!!
        val items = list.findViewById<RecyclerView>(R.id.recyclerView)
        // in that order in the list, the first of them on screen (the class's other auctions may stand between)
        fun shown(vararg names: String) = AppRun.waitUntil {
            (items.adapter as BaseQuickAdapter<*, *>).data.map { (it as CommentProduct).content }.filter { it in names } == names.toList() &&
                AppRun.texts(items).filter { it in names }.let { it.isNotEmpty() && it == names.take(it.size) } }
        fun pick(now: String, sort: Int) {
            AppRun.tap(list, now)
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.rootView
            AppRun.waitUntil { AppRun.texts(popup).contains(list.getString(sort)) }
            assertTrue(AppRun.contrast(MineRun.withText(popup, list.getString(sort)) as TextView) >= 3.0)
            AppRun.tap(popup, list.getString(sort))
            assertTrue(AppRun.waitUntil { !popup.isShown && AppRun.texts(list).contains(list.getString(sort)) })
        }
        assertTrue("newest first: ${AppRun.texts(list)}", shown("白银勇者", "黄金高达", "青铜扎古"))
        pick("排序", R.string.price_from_high_to_low)
        assertTrue("high to low: ${AppRun.texts(list)}", shown("黄金高达", "白银勇者", "青铜扎古"))
        // back and forth: low to high, high to low again, then the publish time
        pick(list.getString(R.string.price_from_high_to_low), R.string.price_from_low_to_high)
        assertTrue("low to high: ${AppRun.texts(list)}", shown("青铜扎古", "白银勇者", "黄金高达"))
        pick(list.getString(R.string.price_from_low_to_high), R.string.price_from_high_to_low)
        assertTrue(shown("黄金高达", "白银勇者", "青铜扎古"))
        pick(list.getString(R.string.price_from_high_to_low), R.string.time_release)
        assertTrue(shown("白银勇者", "黄金高达", "青铜扎古"))
    }

    @Test
    fun subjectListShowsTheServersSubjects() {
        Goods.add("auctionSubjects", """{"id":"as1","name":"高达周年专场","des":"十件拍品","startTime":"2099-01-01 20:00:00",
            "endTime":"2099-01-02 20:00:00","endTimeStamp":4070966400000,"state":1,"isRemind":0,
            "auctionList":[{"id":"au2","name":"金色扎古","coverPic":"","nowPrice":66.0,"state":1}]}""")
        Goods.login("asu1")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/auction/subject/list")!!
        assertTrue("the subjects show: ${AppRun.texts(list)}", Goods.shows(list, "高达周年专场", "金色扎古"))
    }
}
