/*
 * Robolectric tests for two route-opened pages. The ouqi tip is handed a TextMessageExtra under
 * KEY_OBJECT and should show its texts and act on its button. The studio1 directory reads
 * categories and studios seeded through Goods and should filter studios by the picked category.
 * Each test logs a user in, launches the main page and opens the route from it, then checks the
 * page's visible texts.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.TextMessageExtra
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ouqi tip popup (/PAGE/rank/moli/ouqi) and the alternate studio directory (/PAGE/product/new/studio1). */
@RunWith(RobolectricTestRunner::class)
class OuqiStudioTest : BackendTest() {

    @Test
    fun ouqiTipShowsItsTextAndOpensItsAction() {
        Trade.login("n5q")
        val main = AppRun.launch()
        val extra = TextMessageExtra().apply { content = "欧气爆棚，抽中隐藏款"; buttonName = "去看看"; action = 16; param = "np5q"; img = "" }
        // The extra travels as an object extra, and the tip reads its content and buttonName as
        // visible text; the `!!` fails the test if the route opens nothing.
        val tip = AppRun.open(main, "/PAGE/rank/moli/ouqi") { withObject("KEY_OBJECT", extra) }!!
        assertTrue(AppRun.texts(tip).containsAll(listOf("欧气爆棚，抽中隐藏款", "去看看")))
        tip.findViewById<View>(R.id.ouqi_dialog_open).performClick()
        // The extra's param "np5q" must arrive as the product page's KEY_ID, and the tip must
        // finish itself once it hands off.
        assertEquals("np5q", AppRun.nextIntent(ProductActivity::class.java)!!.getStringExtra("KEY_ID"))
        assertTrue(tip.isFinishing)
    }

    @Test
    fun studioDirectoryListsTheStudiosOfThePickedCategory() {
        Goods.add("studioCategories", """{"id":"c52","name":"五号别类"}""")
        Goods.add("studioCategories", """{"id":"c51","name":"五号分类"}""")
        Goods.add("studios", """{"id":"st52","title":"别类工作室","categoryId":"c52","logo":""}""")
        Goods.add("studios", """{"id":"st51","title":"五号工作室","categoryId":"c51","logo":""}""")
        Trade.login("n5s")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/new/studio1")!!
        // Both categories are seeded, but the page is expected to start on c51, so only st51's
        // studio shows at first and st52's stays hidden.
        assertTrue(AppRun.waitUntil { AppRun.texts(page).containsAll(listOf("五号分类", "五号工作室")) })
        assertFalse(AppRun.texts(page).contains("别类工作室"))

        // Picking the other category must swap the list: its studio appears and the first
        // category's studio is gone, checked within one wait.
        Trade.tapText(page, "五号别类")
        assertTrue(AppRun.waitUntil { AppRun.texts(page).contains("别类工作室") && !AppRun.texts(page).contains("五号工作室") })
    }
}
