/*
 * Checks that the trading tab's buy-demand page lists open demands and leaves out the others. Two
 * demands for one user are seeded in BackendServer, and the main screen's trading tab is clicked.
 * The shown ViewPager2 is then found by walking the view tree, and its page index is set directly
 * instead of swiping.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trading tab's markets: second-hand offers and open buy demands. */
@RunWith(RobolectricTestRunner::class)
class MarketTest : BackendTest() {

    @Test
    fun buyDemandMarketShowsOpenDemandsOnly() {
        val now = System.currentTimeMillis()
        // State 1 is the demand that must be listed. The one with state 5 below must not be.
        Goods.add("buyDemands", """{"id":"w1","userId":"u8","name":"雷霆战机","protoName":"雷霆战机","type":0,"state":1,
            "price":"321","skuProperties":"涂装版","coverPic":"","createTimeStamp":$now}""")
        Goods.add("buyDemands", """{"id":"w2","userId":"u8","name":"已撤销的求购","protoName":"已撤销的求购","type":0,"state":5,
            "price":"99","skuProperties":"普通版","coverPic":"","createTimeStamp":$now}""")
        val main = AppRun.launch()
        main.findViewById<View>(R.id.main_tab_trading).performClick()
        // the market's pages: transfer, buy demand, bazaar; swipe to the buy-demand one
        val pager = AppRun.run { var p: ViewPager2? = null; waitUntil { p = pager(main.window.decorView); p != null }; p!! }
        pager.currentItem = 1
        assertTrue("open demand listed: ${AppRun.texts(main)}", AppRun.waitUntil { AppRun.texts(main).containsAll(listOf("雷霆战机", "321")) })
        // This runs only after the open demand has appeared, so the list has loaded rather than
        // simply not arrived yet.
        assertFalse(AppRun.texts(main).contains("已撤销的求购"))
    }

    /**
     * Depth-first search for the first shown ViewPager2. A shown pager is returned before its
     * children are searched, and isShown skips pagers inside hidden tabs.
     */
    private fun pager(v: View): ViewPager2? =
        if (v is ViewPager2 && v.isShown) v
        else if (v is android.view.ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { pager(v.getChildAt(it)) } else null
}
