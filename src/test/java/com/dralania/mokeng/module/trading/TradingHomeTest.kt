/*
 * Checks the market page of the trading tab. Each test seeds trades, launches MainActivity, taps
 * the trading tab and then taps the 集市 title, retrying until it is shown. The second test also
 * checks that the kind filters are present and that the 一口价 filter leaves only the type-0 trade.
 * It then checks that each visible MagicIndicator tab bar has a dark ColorDrawable background.
 */
package com.dralania.mokeng.module.trading

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import net.lucode.hackware.magicindicator.MagicIndicator
import org.robolectric.RobolectricTestRunner

/** The trading tab of MainActivity: its market ("集市") page lists the server's trades. */
@RunWith(RobolectricTestRunner::class)
class TradingHomeTest : BackendTest() {

    /**
     * Walks the view tree depth first and clicks the first shown TextView whose text equals text
     * exactly. It answers false when none matches. Since performClick answers whether a click
     * listener ran, a match with no listener also gives false, and waitUntil then retries.
     */
    private fun tap(v: View, text: String): Boolean =
        if (v is TextView && v.isShown && v.text.toString() == text) v.performClick()
        else v is ViewGroup && (0 until v.childCount).any { tap(v.getChildAt(it), text) }

    @Test
    fun marketPageListsTheServersTrades() {
        Goods.add("tradings", """{"id":"tr1","userId":"u77","userName":"交易达人","userAvatar":"","priceList":[],
            "sellProList":[],"proNum":2,"state":1,"type":0,"des":"两盒换一盒","dateStr":"刚刚","joinNum":5,"isPrice":0}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_trading).performClick()
        // The 集市 title may not be laid out right after the tab click, so the tap is retried until
        // a shown TextView takes it.
        assertTrue(AppRun.waitUntil { tap(main.window.decorView, "集市") })
        assertTrue("the market shows the trade: ${AppRun.texts(main)}", Goods.shows(main, "交易达人", "两盒换一盒", "共2件"))
    }

    @Test
    fun filtersByKindUnderReadableTabs() {
        Goods.add("tradings", """{"id":"tr3","userId":"u77","userName":"交易达人","userAvatar":"","priceList":[],"sellProList":[],"proNum":2,
            "state":1,"type":0,"des":"两盒换一盒","dateStr":"刚刚","joinNum":5}""")
        Goods.add("tradings", """{"id":"tr4","userId":"u78","userName":"收藏家","userAvatar":"","priceList":[],"sellProList":[],"proNum":1,
            "state":0,"type":1,"des":"换一盒限定","dateStr":"刚刚","joinNum":0}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_trading).performClick()
        assertTrue(AppRun.waitUntil { tap(main.window.decorView, "集市") })
        assertTrue("the filters and trades: ${AppRun.texts(main)}",
            Goods.shows(main, "以物易物", "一口价", "交易中", "交易成功", "交易结束", "换一盒限定"))   // the latest first
        assertTrue(tap(main.window.decorView, "一口价"))                   // the square's trades at a fixed price
        assertTrue("only the fixed-price trade: ${AppRun.texts(main)}",
            AppRun.waitUntil { AppRun.texts(main).let { t -> t.any { it.contains("两盒换一盒") } && t.none { it.contains("换一盒限定") } } })

        // the white tab titles (转让, 求购, 集市; 广场, 我发布的, 我参与的) stand on a dark strip
        fun bars(v: View): List<View> = if (v is MagicIndicator) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { bars(v.getChildAt(it)) } else emptyList()
        // Indicators that are not shown are dropped before counting, so exactly the two visible
        // strips are left.
        val strips = bars(main.window.decorView).filter { it.isShown }
        assertTrue("two tab bars: ${strips.size}", strips.size == 2)
        // The cast needs each bar's background to be a ColorDrawable; on Color.luminance's 0 to 1
        // scale, anything under 0.2 counts as dark.
        for (bar in strips) assertTrue("a dark strip", Color.luminance((bar.background as ColorDrawable).color) < 0.2f)
    }
}
