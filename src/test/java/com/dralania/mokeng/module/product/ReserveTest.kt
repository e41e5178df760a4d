/*
 * Opens the reservations screen and finds each tab's fragment by its class among
 * supportFragmentManager.fragments, waiting until its view exists. The first test checks that the
 * running tab lists only running reservations and that cancelling one removes it on screen and on
 * the server. The second switches the ViewPager to the ended tab and checks its end-of-list
 * footer.
 */
package com.dralania.mokeng.module.product

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.fragment.ReserveInProgressFragment
import com.dralania.mokeng.module.product.fragment.ReserveListFragment
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** My reservations (/PAGE/mine/reserve, its first tab: the ones still running), and cancelling one. */
@RunWith(RobolectricTestRunner::class)
class ReserveTest : BackendTest() {

    @Test
    fun runningReservationIsListedAndCancelled() {
        // State 1 is a running reservation and state 2 an ended one, so only rv1 is expected on
        // the running tab.
        Goods.add("userReserves", """{"id":"rv1","reserveId":"rv1","userId":"rv-u1","name":"限定胸像 抽签中","rankNum":"12","luckRate":"30%","state":1,"shopSku":"标准版","presentPrice":99.0}""")
        Goods.add("userReserves", """{"id":"rv2","reserveId":"rv2","userId":"rv-u1","name":"已结束的预约","rankNum":"3","luckRate":"80%","state":2,"shopSku":"标准版","presentPrice":99.0}""")
        Goods.login("rv-u1")
        val main = AppRun.launch()
        val screen = AppRun.open(main, "/PAGE/mine/reserve")!! as FragmentActivity
        var found: View? = null
        // The lambda stores the fragment's view on every pass until it is non-null. Fragments
        // attach after the activity opens, so a single lookup could miss them.
        AppRun.waitUntil { found = screen.supportFragmentManager.fragments.firstOrNull { it is ReserveInProgressFragment }?.view; found != null }
        val running = found!!
        assertTrue("running: ${AppRun.texts(running)}", AppRun.waitUntil { AppRun.texts(running).containsAll(listOf("限定胸像 抽签中", "30%")) })
        assertTrue(AppRun.texts(running).none { it == "已结束的预约" })

        val list = running.findViewById<RecyclerView>(R.id.recyclerView)
        Goods.tap(list.getChildAt(0).findViewById(R.id.reserve_ip_item_cancel))
        assertTrue(Goods.tapInDialog("确定"))
        assertTrue("gone from the list", AppRun.waitUntil { AppRun.texts(running).none { it == "限定胸像 抽签中" } })
        // Cancelling deletes the userReserves record itself; the test does not look for a changed
        // state.
        assertNull(BackendServer.find("userReserves", "id", "rv1"))
    }

    /** The ended tab's single, short page is its last: the list says there is no more to load. */
    @Test
    fun shortPageOfEndedReservationsEndsTheList() {
        Goods.add("userReserves", """{"id":"rv3","reserveId":"rv3","userId":"rv-u2","name":"已结束的预约","rankNum":"3","luckRate":"80%","state":2,"shopSku":"标准版","presentPrice":99.0}""")
        Goods.login("rv-u2")
        val screen = AppRun.open(AppRun.launch(), "/PAGE/mine/reserve")!! as FragmentActivity
        // Index 1 is the ended tab. Its single short page should end with the "没有更多数据了" footer.
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        var found: View? = null
        AppRun.waitUntil { found = screen.supportFragmentManager.fragments.firstOrNull { it is ReserveListFragment }?.view; found != null }
        assertTrue("ended: ${AppRun.texts(found!!)}", AppRun.waitUntil { AppRun.texts(found!!).containsAll(listOf("已结束的预约", "没有更多数据了")) })
    }
}
