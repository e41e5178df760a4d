/*
 * Checks that the lucky tab's category strip fits three server categories across its width. It
 * seeds three luckClassifies records, launches the app and switches to the lucky tab. It then
 * waits until the strip's RecyclerView has laid out exactly three children whose right edges all
 * stay within the list's width.
 */
package com.dralania.mokeng.module.lucky

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lucky tab's category chips sit side by side, each as wide as its name. */
@RunWith(RobolectricTestRunner::class)
class MoLiCategoryTest : BackendTest() {

    @Test
    fun categoriesShowSideBySide() {
        for ((id, name) in listOf("c1" to "机甲", "c2" to "手办", "c3" to "潮玩")) Goods.add("luckClassifies", """{"id":"$id","name":"$name"}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_lucky).performClick()
        assertTrue("the categories: ${AppRun.texts(main)}", Goods.shows(main, "机甲", "手办", "潮玩"))
        val chips = main.findViewById<RecyclerView>(R.id.moli_type_recycler)
        assertTrue("all three in view: ${chips.childCount} in ${chips.width}", AppRun.waitUntil {
            // childCount is checked first, so getChildAt(0..2) never returns null. A right edge
            // past chips.width means that chip is cut off or pushed out of view.
            chips.childCount == 3 && (0 until 3).all { chips.getChildAt(it).right <= chips.width }
        })
    }
}
