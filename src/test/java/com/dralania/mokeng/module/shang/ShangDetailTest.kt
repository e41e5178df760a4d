/*
 * Tests the ichiban box screens. The buy flow runs from a box page opened by PageUtils.jumpLuck
 * through an order sheet paid from balance, with the money and stock checked in the backend. The
 * prize cabinet is tested with its tabs, shipping, postage and order detail, and the box picker
 * with its list of boxes in the same series. Colour and visibility are read from drawn pixels and
 * on-screen checks, with a fixed 360x740dp screen where layout matters. Tabs and buttons are
 * waited for after each tap, because answers arrive later.
 */
package com.dralania.mokeng.module.shang

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The ichiban box draw (/PAGE/shang/detail) as a lucky item's card opens it, and its balance-only order sheet. */
@RunWith(RobolectricTestRunner::class)
class ShangDetailTest : BackendTest() {

    /**
     * The screen qualifiers pin the size that the on-screen assertions below depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun buyOneDrawsFromTheBoxWhenTheBalanceCovers() {
        // Stock worked through: A has 1 left and 2 sold (1/3), B has 1 left and none sold (1/1).
        // The box therefore shows 1 + 1 = 2 left out of 3 + 1 = 4.
        Goods.add("luckRewards", """{"id":"yf1","name":"一番赏 机甲之夜","coverPic":"","presentPrice":25,"type":6,"childType":0,
            "surplusBoxNum":3,"nowBoxNum":1,"cckNum":0,"userCckNum":0,
            "skuList":[{"id":"yf1-a","skuName":"A赏","skuProperties":"机甲雕像","skuPicture":"","marketPrice":"120","availableStock":1,"saleNum":2,"sort":2},
                       {"id":"yf1-b","skuName":"B赏","skuProperties":"机甲挂画","skuPicture":"","marketPrice":"120","availableStock":1,"sort":3}]}""")
        // 20 is less than the 25 price of one draw, so the first attempt must fail.
        Goods.login("yf-u1", money = 20)
        val main = AppRun.launch()
        PageUtils.jumpLuck(main, "yf1")
        val shang = AppRun.next()!!
        assertTrue("the box shows: ${AppRun.texts(shang)}", Goods.shows(shang, "一番赏 机甲之夜", "25/抽"))
        assertEquals("2", shang.findViewById<android.widget.TextView>(R.id.shang_box_count).text.toString())
        assertEquals("/4", shang.findViewById<android.widget.TextView>(R.id.shang_box_count1).text.toString())
        // each prize's tile: left/total (A赏 one left of three, two drawn; B赏 one of one)
        val tiles = shang.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shang_recycler)
        assertEquals(listOf("1/3", "1/1"), (0 until tiles.childCount).map { tiles.getChildAt(it).findViewById<android.widget.TextView>(R.id.shang_item_count).text.toString() })
        // on a 360x740dp phone the page scrolls to its stock and prizes above the four buy buttons, each with its word
        assertTrue(listOf(R.id.shang_box_count1, R.id.shang_recycler).all { AppRun.onScreen(shang.findViewById(it), scrolled = true) })
        // The four buy buttons must be visible without scrolling.
        assertTrue(listOf(R.id.shang_buy_one, R.id.shang_buy_three, R.id.shang_buy_ten, R.id.shang_buy_all).all { AppRun.onScreen(shang.findViewById(it)) })
        assertTrue(listOf("买一个", "买三个", "买十个", "全收").all { it in AppRun.texts(shang) })
        // with 2 left, 买三个 and 买十个 (whose taps do nothing) show the grey disabled image, 买一个 and 全收 the red one
        assertTrue(AppRun.waitUntil { listOf(R.id.shang_buy_three, R.id.shang_buy_ten).all { !red(shang.findViewById(it)) } &&
            listOf(R.id.shang_buy_one, R.id.shang_buy_all).all { red(shang.findViewById(it)) } })
        assertTrue("返回 on the back button", AppRun.onScreen(shang.findViewById(R.id.shang_back), scrolled = true) && "返回" in AppRun.texts(shang))

        shang.findViewById<View>(R.id.shang_buy_one).performClick()
        // The dialog is looked up anew on each call, because the sheet is found again after the
        // recharge dialog is dismissed.
        fun buy() = AppRun.dialog { it.findViewById<View>(R.id.shang_order_buy) != null }!!.findViewById<View>(R.id.shang_order_buy)
        assertTrue(listOf(shang.getString(R.string.user_agreement1), shang.getString(R.string.confirm_and_pay)).all { Goods.dialogShows(it) })
        buy().performClick()
        val recharge = Goods.dialogWith(shang.getString(R.string.insufficient_balance))
        assertTrue("20 for a 25 draw: a recharge is offered", recharge != null)
        recharge!!.dismiss()
        // A failed payment must leave the balance unchanged.
        assertEquals(20.0, BackendServer.find("users", "id", "yf-u1")!!.get("money").asDouble, 0.001)

        // The balance is raised in the backend to 60, so one draw of 25 leaves 35.
        BackendServer.find("users", "id", "yf-u1")!!.addProperty("money", 60)
        buy().performClick()
        val prize = AppRun.next()!!
        assertTrue("the prize shows: ${AppRun.texts(prize)}", AppRun.waitUntil {
            AppRun.texts(prize).any { it == "机甲雕像" || it == "机甲挂画" } })
        assertEquals(35.0, BackendServer.find("users", "id", "yf-u1")!!.get("money").asDouble, 0.001)
        // Stock is summed over all prizes: 1 + 1 before the draw, 1 after, whichever prize was
        // drawn.
        val left = BackendServer.find("luckRewards", "id", "yf1")!!.getAsJsonArray("skuList").sumOf { it.asJsonObject.get("availableStock").asInt }
        assertEquals(1, left)

        val gui = AppRun.open(main, "/PAGE/shang/gui")!!              // the prize in the cabinet, at its market price
        val prizes = gui.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shang_gui_recycler)
        AppRun.waitUntil { prizes.childCount > 0 }
        assertTrue(listOf(R.id.shang_gui_jiarubeibao, R.id.shang_gui_fahuo).all { AppRun.onScreen(gui.findViewById(it)) })
        // The label's contrast must be at least 3.
        assertTrue("the prize's label reads", AppRun.contrast(prizes.getChildAt(0).findViewById(R.id.shang_item_type)) >= 3)
        prizes.getChildAt(0).performClick()
        // The dialog shows the prize's market price, taken from marketPrice "120".
        assertTrue(Goods.dialogShows("市场价120元"))
    }

    /** The cabinet lists the user's own prizes; 发货 (nothing picked first) ships one with the balance paying the
     *  postage: the order's detail shows the postage and the prize, and the prize moves from 未发货 to 已申请. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun prizeCabinetShipsAPrizeToTheAppliedTab() {
        // The prize's orderMoney of 120 is what the order detail later shows as ¥120.00.
        Goods.add("boxCabinet", """{"id":"bc1","userId":"gui-u1","pName":"一番赏 机甲之夜","targetName":"A赏","skuProperties":"机甲雕像","coverPic":"","orderMoney":120,"num":1,"state":1}""")
        // bc2 belongs to another user and must never be listed.
        Goods.add("boxCabinet", """{"id":"bc2","userId":"gui-other","pName":"别人的赏","targetName":"Z赏","skuProperties":"别人的奖品","coverPic":"","num":1,"state":1}""")
        // The default address supplies the receiver 李四 shown on the shipping order.
        Goods.add("userAddresses", """{"id":"gua1","userId":"gui-u1","reciver":"李四","mobile":"13800002222","fullAddress":"杭州市西湖区2号","isDefault":1}""")
        Goods.login("gui-u1", money = 50)
        val main = AppRun.launch()
        val gui = AppRun.open(main, "/PAGE/shang/gui")!!
        assertTrue("the user's prize shows: ${AppRun.texts(gui)}", Goods.shows(gui, "A赏"))
        assertTrue(AppRun.texts(gui).none { it.contains("Z赏") })
        val count = gui.findViewById<android.widget.TextView>(R.id.shang_gui_count)   // the tab's count, set by its answer
        // tab() clears the count first so a stale value cannot satisfy the wait, then taps and
        // waits for "1" or "0".
        fun tab(id: Int, shows: Boolean): Boolean {   // a tab's answer is waited for before the next tap (one page flag for all)
            count.text = ""
            return Goods.tap(gui.findViewById(id)) && AppRun.waitUntil { count.text.toString() == (if (shows) "1" else "0") }
        }
        // the tab marker stands under the picked tab
        val marker = gui.findViewById<View>(R.id.shang_gui_tab)
        // Each third of the marker is sampled at its centre, two pixels above the bottom. For a
        // width of 360 the samples sit at x = 60, 180 and 300, and the numbers of the thirds found
        // red are returned.
        fun marked() = (1..3).filter { red(marker, marker.width * (2 * it - 1) / 6, marker.height - 2) }
        assertEquals(listOf(1), marked())
        assertTrue(tab(R.id.shang_gui_tab3, false) && AppRun.waitUntil { marked() == listOf(3) })
        assertTrue("nothing applied for yet", tab(R.id.shang_gui_tab2, false))
        assertTrue(tab(R.id.shang_gui_tab1, true))

        // Earlier started screens are cleared so that AppRun.next() returns the shipping screen.
        AppRun.forgetStarted()
        gui.findViewById<View>(R.id.shang_gui_fahuo).performClick()
        val deal = AppRun.next()!!
        val picks = deal.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shang_gui_recycler)
        val ok = deal.findViewById<View>(R.id.shang_gui_deal_btn)   // 确定: the grey disabled image until a prize is picked, then the red one
        // The wait holds until the one prize is listed and the button has been laid out with a
        // non-red image set.
        assertTrue(AppRun.waitUntil { picks.childCount == 1 && ok.width > 0 && !red(ok) && (ok as android.widget.ImageView).drawable != null })
        ok.performClick()   // nothing picked yet
        assertEquals("请先选择商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString())
        picks.getChildAt(0).performClick()
        assertTrue(AppRun.waitUntil { red(ok) })
        ok.performClick()
        val order = AppRun.next()!!
        // The shipping order shows the receiver and a postage of ¥12.00.
        assertTrue("order: ${AppRun.texts(order)}", Goods.shows(order, "李四", "¥12.00"))
        AppRun.waitUntil { order.findViewById<android.widget.TextView>(R.id.user_money_use).text.contains("12") }
        order.findViewById<View>(R.id.blindbox_order_btn).performClick()
        Goods.tapInDialog(order.getString(R.string.confirm_and_pay))

        // The screen is asked for by class, which skips any other screen started in between.
        val detail = AppRun.next(com.dralania.mokeng.module.buy.OrderDetailActivity::class.java)!!
        assertTrue("the detail: ${AppRun.texts(detail)}", Goods.shows(detail, "+¥12.00", "-¥12.00", "一番赏 机甲之夜", "机甲雕像", "x1", "¥120.00"))
        // 50 minus the 12 postage leaves 38.
        assertEquals(38.0, BackendServer.find("users", "id", "gui-u1")!!.get("money").asDouble, 0.001)
        // After shipping, tab 1 (未发货) must count 0.
        assertTrue("shipped, it left 未发货", tab(R.id.shang_gui_tab3, false) && tab(R.id.shang_gui_tab1, false))
        assertTrue("it waits under 已申请", tab(R.id.shang_gui_tab2, true) && Goods.shows(gui, "A赏"))
    }

    /** Whether [v] is red (the active buy image, the tab marker) at (x, y): by default left of its centred word. */
    private fun red(v: View, x: Int = v.width / 8, y: Int = v.height / 2): Boolean {
        // A zero-sized view cannot be drawn into a bitmap, since Bitmap.createBitmap rejects a
        // zero width or height, so it counts as not red.
        if (v.width == 0 || v.height == 0) return false
        // The view is drawn into a fresh ARGB bitmap of its own size, and one pixel is read at (x,
        // y).
        val p = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }.getPixel(x, y)
        // Red here means nearly opaque, with a strong red channel and a weak green one; blue is
        // not checked.
        return Color.alpha(p) > 200 && Color.red(p) > 200 && Color.green(p) < 120
    }

    @Test
    fun boxPickerListsTheSeriesAndOpensThePickedBox() {
        // Both boxes share boxGroup yfs2. yf21 (box 1) has nothing left, 0/2; yf22 (box 2) has its
        // A prize left, 1/2. Both make up the series of "2箱".
        for ((id, no, left) in listOf(Triple("yf21", 1, 0), Triple("yf22", 2, 1)))
            Goods.add("luckBoxes", """{"id":"$id","name":"一番赏 星海之夜","coverPic":"","presentPrice":25,"type":6,"boxGroup":"yfs2",
                "nowBoxNum":$no,"surplusBoxNum":1,"totalStockAll":2,"cckNum":0,"userCckNum":0,
                "skuList":[{"id":"$id-a","skuName":"A赏","skuProperties":"星海雕像","skuPicture":"","availableStock":$left,"saleNum":${1 - left},"sort":2},
                           {"id":"$id-b","skuName":"B赏","skuProperties":"星海挂画","skuPicture":"","availableStock":0,"saleNum":1,"sort":3}]}""")
        // No money is set, since this test buys nothing.
        Goods.login("yf-u2")
        val main = AppRun.launch()
        PageUtils.jumpLuck(main, "yf21")
        val shang = AppRun.next()!!
        assertTrue(Goods.shows(shang, "一番赏 星海之夜"))
        shang.findViewById<View>(R.id.shang_box).performClick()
        assertTrue("the series' boxes show", Goods.dialogShows("2箱") && Goods.dialogShows("0/2") && Goods.dialogShows("1/2"))
        AppRun.dialog { it.findViewById<View>(R.id.shang_box_recycler) != null }!!
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shang_box_recycler).getChildAt(1).performClick()
        assertTrue("the picked box opens", AppRun.waitUntil {
            shang.findViewById<android.widget.TextView>(R.id.shang_current_box).text.toString() == "2" })
    }
}
