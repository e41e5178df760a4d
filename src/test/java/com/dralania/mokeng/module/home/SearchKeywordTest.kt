/*
 * Checks that the typed keyword narrows each of three searches: products, one studio's prototypes
 * and the user's orders. Each screen is opened by route, given a keyword through the shared
 * helper, and expected to list the matching item and not the other. The order search must also
 * hide its list once the field is emptied.
 */
package com.dralania.mokeng.module.home

import android.os.Looper
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.mine.MineRun
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.time.Duration

/** The keyword narrows what each search lists: products, a studio's prototypes, the user's orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class SearchKeywordTest : BackendTest() {

    /**
     * Sets the search field's text and then advances the main looper's clock by 600 ms, so the
     * delayed search runs without any real waiting.
     */
    private fun typeIn(screen: android.app.Activity, text: String) {
        screen.findViewById<EditText>(R.id.search_edit).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))   // searches run when typing pauses
    }

    @Test
    fun keywordNarrowsProductsPrototypesAndOrders() {
        MineRun.signIn("32701", "找东西的人")
        // Two orders of the same user that differ only in name, so only the keyword can tell them
        // apart.
        BackendServer.coll("orders").apply {
            add(OrderListTest.order("o3271", "32701", "30999", "蓝色扎古", 201)); add(OrderListTest.order("o3272", "32701", "30999", "红色夏亚", 201))
        }
        val home = MineRun.mineTab()
        val products = AppRun.open(home, "/PAGE/base/search")!!
        typeIn(products, "初音")
        assertTrue(AppRun.texts(products).toString(), AppRun.waitUntil { AppRun.texts(products).any { it.contains("初音未来 手办") } })
        // The product names checked come from the stub server's seed, not from this test.
        assertFalse(AppRun.texts(products).any { it.contains("星空 盲盒") })

        // The studio search is scoped by KEY_ID to studio 10001.
        val studio = AppRun.open(home, "/PAGE/base/search/studio") { withString("KEY_ID", "10001") }!!
        typeIn(studio, "剑士")
        assertTrue(AppRun.texts(studio).toString(), AppRun.waitUntil { AppRun.texts(studio).any { it.contains("古风 剑士 原型") } })
        assertFalse(AppRun.texts(studio).any { it.contains("机动战士 原型") })

        val orders = AppRun.open(home, "/PAGE/order/search")!!
        typeIn(orders, "扎古")
        assertTrue(AppRun.texts(orders).toString(), AppRun.waitUntil { AppRun.texts(orders).contains("蓝色扎古") })
        // The order with the other name is filtered out.
        assertFalse(AppRun.texts(orders).contains("红色夏亚"))
        typeIn(orders, "")   // an emptied field hides the results' list
        assertFalse(orders.findViewById<android.view.View>(R.id.recyclerView).isShown)
    }
}
