/*
 * Exercises the home tab's server-driven floors on the running app. The floor helper walks the
 * activity's fragment tree depth first to reach a floor fragment by class once its view exists.
 * Tests then read that floor's RecyclerView or ViewPager2 directly. Before each action that should
 * start an activity, AppRun.forgetStarted clears earlier starts, so AppRun.next or
 * nextStartedActivity sees only the new one. Two tests pin a 360×740 dp screen so that the
 * on-screen checks work against a fixed size.
 */
package com.dralania.mokeng.module.main

import android.app.Activity
import org.robolectric.annotation.Config
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.main.part.HorizontalRectangle2Fragment
import com.dralania.mokeng.module.main.part.HorizontalRectangleFragment
import com.dralania.mokeng.app.data.entity.newversion.UserPlaying
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dralania.mokeng.module.freebuy.LotteryHomeActivity
import com.dralania.mokeng.module.game.GameHomeActivity
import com.dralania.mokeng.module.game.GifMovie
import com.dralania.mokeng.module.main.part.LotteryFragment
import com.dralania.mokeng.module.product.Goods

/** The home tab's floors from the server: studio notices, the tab's app, popular selections, what players play and the lottery floor. */
@RunWith(RobolectricTestRunner::class)
class HomeFloorsTest : BackendTest() {

    /**
     * Returns the first fragment of cls, in manager order and parent before children, that already
     * has a view, or null if there is none. A match without a view is passed over, but its child
     * fragments are still searched.
     */
    private fun <T : Fragment> floor(activity: Activity, cls: Class<T>): T? {
        fun walk(fm: FragmentManager): T? {
            for (f in fm.fragments) {
                if (cls.isInstance(f) && f.view != null) return cls.cast(f)
                walk(f.childFragmentManager)?.let { return it }
            }
            return null
        }
        return walk((activity as FragmentActivity).supportFragmentManager)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun homeShowsTheChosenStudioNoticesNewestFirstAndTheTabsAppOpensItsPage() {
        val home = AppRun.launch()
        val want = listOf("大咖快讯", "赛博少女 原型 开放预留", "模坑小游戏", "边玩边收集，赢取原型", "下载")
        assertTrue("floors: ${AppRun.texts(home)}", AppRun.waitUntil { AppRun.texts(home).containsAll(want) })
        // the newest chosen notice first (the row shows it; the older one is beside it), the one not chosen left out
        val notices = floor(home, HorizontalRectangleFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // itemCount counts the adapter's rows, so the row beside the visible one is counted too.
        // Two rows means the unchosen notice is absent from the data, not just out of view.
        assertEquals(2, notices.adapter!!.itemCount)
        assertFalse(AppRun.texts(home).contains("工作室月度总结"))
        // below the floors the tab scrolls to its 筛选 and sort rows and its list
        val tab = floor(home, HorizontalRectangleFragment::class.java)!!.requireParentFragment().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.proto_recyclerView)
        assertTrue(AppRun.waitUntil { list.childCount > 0 })
        listOf(R.id.proto_list_sort_text, R.id.proto_list_condition_text).forEach { assertTrue(AppRun.onScreen(tab.findViewById(it), scrolled = true)) }
        // single() fails unless the sort row yields exactly one text, and that text must equal
        // complex_sorting.
        assertEquals("the sort the list starts with", home.getString(R.string.complex_sorting), AppRun.texts(tab.findViewById<View>(R.id.proto_list_sort_text)).single())

        AppRun.forgetStarted()
        home.findViewById<View>(R.id.download_btn).performClick()
        // The download button starts a VIEW intent for a link. It is read from Robolectric's
        // started-activity queue rather than through AppRun.next.
        val link = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The expected link is built from the backend stub's base address, so it follows whatever
        // BackendServer.start() returns.
        assertEquals(BackendServer.start() + "h5/game.html", link.dataString)
    }

    @Test
    fun popularSelectionOpensItsPrototypesAsTheyAreNow() {
        // t1's price is changed on the server before launch. Expecting ¥189.00 on the selection
        // page shows the page reflects the server's current data.
        BackendServer.find("prototypes", "id", "t1").addProperty("price", "189.00")
        val home = AppRun.launch()
        assertTrue(AppRun.waitUntil { AppRun.texts(home).containsAll(listOf("热卖专区", "热卖专柜")) })
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.popular_selection_image1).performClick()
        val page = AppRun.next(PopularSelectionActivity::class.java)!!
        assertTrue("selection: ${AppRun.texts(page)}", AppRun.waitUntil {
            AppRun.texts(page).containsAll(listOf("热卖专区", "机动战士 原型", "¥189.00", "赛博少女 原型", page.getString(R.string.reserve))) })
    }

    @Test
    fun whatPlayersPlayMostOpensTheFirstLotteries() {
        val home = AppRun.launch()
        // the floor is below the fold of the small screen: its row is tapped through the floor's own item listener
        var played: HorizontalRectangle2Fragment? = null
        // The assignment inside waitUntil keeps the last floor found for use after the wait. The
        // wait ends once that floor's list holds two items.
        assertTrue(AppRun.waitUntil { played = floor(home, HorizontalRectangle2Fragment::class.java)
            played?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 })
        val adapter = played!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        assertEquals("most players first", "一番赏", (adapter.getItem(0) as UserPlaying).name)
        AppRun.forgetStarted()
        played!!.onItemClick(adapter, played!!.requireView(), 0)
        val lucky = AppRun.next(LuckActivity::class.java)!!
        assertTrue(AppRun.texts(lucky).contains("一番赏"))
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp", shadows = [GifMovie::class])
    fun lotteryFloorOpensTheGameHomeAndTheFreeLottery() {
        Goods.login("hfl1")
        val home = AppRun.launch()
        var lottery: View? = null
        // The view is captured inside the wait, and the wait ends only when the vitality title has
        // text, meaning the floor has bound its entries.
        assertTrue(AppRun.waitUntil { lottery = floor(home, LotteryFragment::class.java)?.view
            lottery?.findViewById<TextView>(R.id.vitality_title)?.text?.isNotEmpty() == true })
        val pager = lottery!!.findViewById<ViewPager2>(R.id.viewpager)
        val title = lottery!!.findViewById<TextView>(R.id.vitality_title)
        // the seed's two entries take turns: the game's (its cell and field), then the free lottery's
        for ((page, word) in listOf(1 to "占格子", 0 to "免费抽奖")) {
            pager.currentItem = page
            assertTrue("the floor: ${AppRun.texts(lottery!!)}", AppRun.waitUntil { title.text == word })
            assertTrue("the entry's cover and title on screen", AppRun.onScreen(pager, scrolled = true) && AppRun.onScreen(title))
            // Each page's title must reach a contrast of at least 3.0 as AppRun.contrast measures
            // it.
            assertTrue("contrast ${AppRun.contrast(title)}", AppRun.contrast(title) >= 3.0)
            AppRun.forgetStarted()
            AppRun.tap(home, word)
            if (page == 1) {
                val game = AppRun.next(GameHomeActivity::class.java)!!
                // The game home must receive the KEY_ATTACH extra 2-3 from the tapped entry.
                assertEquals("2-3", game.intent.getStringExtra("KEY_ATTACH"))
                assertTrue("the novice field: ${AppRun.texts(game)}", Goods.shows(game, game.getString(R.string.novice_field)))
            } else {
                val free = AppRun.next(LotteryHomeActivity::class.java)!!
                assertTrue("the free lottery: ${AppRun.texts(free)}", Goods.shows(free, "机动战士 原型 0元抽"))
            }
        }
    }
}
