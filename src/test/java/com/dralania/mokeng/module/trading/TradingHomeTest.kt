package com.dralania.mokeng.module.trading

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
import org.robolectric.RobolectricTestRunner

/** The trading tab of MainActivity: its market ("集市") page lists the server's trades. */
@RunWith(RobolectricTestRunner::class)
class TradingHomeTest : BackendTest() {

    private fun tap(v: View, text: String): Boolean =
        if (v is TextView && v.isShown && v.text.toString() == text) v.performClick()
        else v is ViewGroup && (0 until v.childCount).any { tap(v.getChildAt(it), text) }

    @Test
    fun marketPageListsTheServersTrades() {
        Goods.add("tradings", """{"id":"tr1","userId":"u77","userName":"交易达人","userAvatar":"","priceList":[],
            "sellProList":[],"proNum":2,"state":1,"type":0,"des":"两盒换一盒","dateStr":"刚刚","joinNum":5,"isPrice":0}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_trading).performClick()
        assertTrue(AppRun.waitUntil { tap(main.window.decorView, "集市") })
        assertTrue("the market shows the trade: ${AppRun.texts(main)}", Goods.shows(main, "交易达人", "两盒换一盒", "共2件"))
    }
}
