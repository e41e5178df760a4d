package com.dralania.mokeng.module.blindbox

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.product.Goods
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The prize cabinet (/PAGE/blindBox/cabinet) on its second tab: the user's own won items, not another's; on its
 *  已回收 tab: each item's price. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxCabinetTest : BackendTest() {

    @Test
    fun cabinetTabShowsOwnPrizes() {
        Goods.add("boxCabinet", """{"id":"cb1","userId":"cbu1","type":3,"skuProperties":"隐藏款 金色","remark":"盲盒所得","targetName":"深海盲盒","price":39.0}""")
        Goods.add("boxCabinet", """{"id":"cb2","userId":"other","type":3,"skuProperties":"别人的奖品","remark":"","targetName":"深海盲盒","price":39.0}""")
        Goods.login("cbu1")
        val main = AppRun.launch()
        val cabinet = AppRun.open(main, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) }!!
        assertTrue("the cabinet shows the prize: ${AppRun.texts(cabinet)}", Goods.shows(cabinet, "隐藏款 金色"))
        assertFalse(AppRun.texts(cabinet).contains("别人的奖品"))
    }

    /** A tap on a tab's title shows that tab: from 魔力赏 to 寻宝, which lists the user's treasure-hunt prize. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun tappedTitleShowsItsTab() {
        Goods.add("boxCabinet", """{"id":"cb5","userId":"cbu3","type":5,"skuProperties":"罗盘 铜色","remark":"寻宝所得","targetName":"海岛寻宝","coverPic":"","orderMoney":15}""")
        Goods.login("cbu3")
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) }!!
        Hall.tab(cabinet, "寻宝")
        val pager = cabinet.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.currentItem)
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem).requireView()
        assertTrue("the 寻宝 tab: ${AppRun.texts(page)}", AppRun.waitUntil { AppRun.texts(page).contains("罗盘 铜色") })
    }

    /** The 已回收 tab lists what the 赏柜's 已申请 tab lists too (both ask type 1): a prize shipped from the 赏柜 (its
     *  worth, never recycled) and a recycled blind-box prize (what it was recycled for) each read a price, not ¥null. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun recycledTabShowsThePriceOfEachItem() {
        Goods.add("boxCabinet", """{"id":"cb3","userId":"cbu2","type":1,"fromType":0,"pName":"一番赏 机甲之夜","targetName":"A赏","skuProperties":"机甲雕像","coverPic":"","orderMoney":120,"num":1,"state":1}""")
        Goods.add("boxCabinet", """{"id":"cb4","userId":"cbu2","type":1,"fromType":3,"pName":"深海盲盒","targetName":"深海盲盒","skuProperties":"量产型 蓝色","coverPic":"","remark":"盲盒","orderMoney":39,"recoverMoney":20,"num":1,"state":1}""")
        Goods.login("cbu2")
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 4) }!!
        assertTrue("the recycled tab: ${AppRun.texts(cabinet)}", Goods.shows(cabinet, "机甲雕像", "量产型 蓝色"))
        val tab = (cabinet as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is BlindBoxCabinetFragment && it.arguments?.getInt("KEY_TYPE") == 1 }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.blindbox_cabinet_recycler)
        val prices = (0 until list.childCount).associate { i -> list.getChildAt(i).let {
            it.findViewById<TextView>(R.id.blindbox_item_name).text.toString() to it.findViewById<TextView>(R.id.blindbox_item_price) } }
        assertEquals(mapOf("机甲雕像" to "¥120", "量产型 蓝色" to "¥20"), prices.mapValues { it.value.text.toString() })
        assertTrue(prices.values.all { AppRun.onScreen(it, scrolled = true) && AppRun.contrast(it) >= 3 })
        // the tab hides its bottom row, and with it the actions (回收, 发货) that work on the other tabs only; its top row
        // too, and with it the sort by time got or due (获得时间)
        assertTrue(listOf(R.id.blindbox_cabinet_recovery, R.id.blindbox_cabinet_deliver, R.id.blindbox_sort_text).none { tab.requireView().findViewById<View>(it).isShown })
    }
}
