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
import org.robolectric.shadows.ShadowToast
import android.app.Dialog
import android.view.ViewGroup
import android.widget.EditText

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

    /** At 360x740dp: a tap on the hall's bid opens 自定义出价: its title, 请输入出价金额 over its one field, then 取消 and
     *  确定. 确定 on an empty field reads 请输入内容, a bid below the lowest 出价失败; 305 typed in is the bid, and its 确定 the
     *  auction's price. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun customBidTypedIntoTheDialogIsTheBid() {
        val auction = Hall.auction("alc1", "自选铁甲", 200.0)
        Goods.add("auctionBonds", """{"userId":"alu2","pId":"alc1"}""")
        Goods.login("alu2")
        val hall = AppRun.open(AppRun.launch(), "/PAGE/auction/biddinghall") { withString("KEY_ID", "alc1") }!!
        val money = hall.findViewById<TextView>(R.id.auction_bidding_money)
        assertTrue("hall: ${AppRun.texts(hall)}", AppRun.waitUntil { money.text.toString() == "210" })
        fun custom(amount: String): Dialog {
            AppRun.tap(hall, money.text.toString())
            val dialog = AppRun.dialog { AppRun.texts(it).contains(hall.getString(R.string.custom_bid)) }!!
            val root = dialog.window!!.decorView
            fun fields(v: View): List<EditText> = if (!v.isShown) emptyList() else if (v is EditText) listOf(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } }.orEmpty()
            val field = fields(root).single()
            fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
            val (title, prompt, neg, pos) = listOf(hall.getString(R.string.custom_bid), hall.getString(R.string.fill_in_bid_amount),
                "取消", "确定").map { MineRun.withText(root, it)!! }
            assertTrue(top(title) < top(prompt) && top(prompt) < top(field) && top(field) < top(neg) && top(neg) == top(pos))
            assertTrue(listOf(field, neg, pos).all { AppRun.onScreen(it) })
            AppRun.tapAt(field, field.width / 2f, field.height / 2f)
            field.setText(amount)
            AppRun.tap(root, "确定")
            return dialog
        }
        // empty: 请输入内容, the dialog stays
        val empty = custom("")
        assertTrue(empty.isShowing && ShadowToast.getTextOfLatestToast()?.toString() == "请输入内容")
        AppRun.tap(empty.window!!.decorView, "取消")
        // below the lowest bid (210): 出价失败, the bid stays
        custom("205")
        assertTrue(AppRun.dialog { AppRun.texts(it).contains(hall.getString(R.string.bid_failed)) } != null)
        Hall.tapInDialog("确定")
        assertEquals("210", money.text.toString())
        custom("305")
        assertEquals("305", money.text.toString())
        assertTrue(AppRun.dialog { AppRun.texts(it).contains(hall.getString(R.string.bid_amount_confirm, "305")) } != null)
        Hall.tapInDialog("确定")
        assertTrue("hall: ${AppRun.texts(hall)}", AppRun.waitUntil { auction["nowPrice"].asDouble == 305.0 &&
            hall.findViewById<TextView>(R.id.auction_bidding_price_now).text.toString() == "305" })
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
