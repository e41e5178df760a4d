/*
 * Drives the MoLi blind-box tab against the backend stub. Each test seeds luckClassifies or
 * luckBoxes records, launches MainActivity, taps the lucky tab and waits for the seeded names to
 * show. The second test also logs a user in and then taps the first laid-out child of the
 * recommended strip. Before that tap it clears the record of started activities, so
 * AppRun.nextIntent sees only the intent from the tap.
 */
package com.dralania.mokeng.module.lucky

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The MoLi blind-box tab, MainActivity's third tab: the server's categories, recommended boxes and grid. */
@RunWith(RobolectricTestRunner::class)
class MoLiHomeTest : BackendTest() {

    @Test
    fun tabListsTheServersBoxes() {
        Goods.add("luckClassifies", """{"id":"c7","name":"机甲盒"}""")
        // lb1 belongs to category c7, and lb2 is flagged recommend with one sku. So the category
        // name, a plain box and a recommended box are all expected on the tab.
        Goods.add("luckBoxes", """{"id":"lb1","type":1,"name":"机甲幸运盒","coverPic":"","presentPrice":19.9,"state":2,
            "stockState":0,"orderNum":12,"coverWidth":100,"coverHeight":100,"classifyId":"c7"}""")
        Goods.add("luckBoxes", """{"id":"lb2","type":1,"name":"星海推荐盒","coverPic":"","presentPrice":9.9,"state":2,
            "orderNum":3,"coverWidth":100,"coverHeight":100,"recommend":1,
            "skuList":[{"id":"lb2-a","skuProperties":"星海徽章","skuPicture":"","availableStock":1,"sort":1}]}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_lucky).performClick()
        assertTrue("the tab shows the server's boxes: ${AppRun.texts(main)}", Goods.shows(main, "机甲盒", "机甲幸运盒", "星海推荐盒"))
    }

    @Test
    fun gridShowsPitAndIchibanBoxesAndTheStripOpensOne() {
        // lb5 (type 11) and lb6 (type 6) both have state 2. Only lb6 is marked recommend and
        // carries a sku, which gives the recommended strip an item to tap.
        Goods.add("luckBoxes", """{"id":"lb5","type":11,"name":"坑位争夺盒","coverPic":"","presentPrice":5,"state":2,
            "stockState":0,"orderNum":1,"coverWidth":100,"coverHeight":100}""")
        Goods.add("luckBoxes", """{"id":"lb6","type":6,"name":"一番赏 星海","coverPic":"","presentPrice":25,"state":2,
            "orderNum":2,"coverWidth":100,"coverHeight":100,"recommend":1,
            "skuList":[{"id":"lb6-a","skuName":"A赏","skuProperties":"星海雕像","skuPicture":"","availableStock":1,"sort":1}]}""")
        Goods.login("ml-u2")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_lucky).performClick()
        assertTrue("pit and ichiban boxes show: ${AppRun.texts(main)}", Goods.shows(main, "坑位争夺盒", "一番赏 星海"))
        val strip = main.findViewById<RecyclerView>(R.id.moli_list_recomment_recycler)
        assertTrue("the strip shows its boxes", AppRun.waitUntil { AppRun.texts(strip).isNotEmpty() })
        // Drops the activities started so far. Without this, nextIntent below could return the
        // launch's intent instead of the one from the strip tap.
        AppRun.forgetStarted()
        strip.getChildAt(0).performClick()                         // the endless strip's raw position is far past its items                         // the endless strip's raw position is far past its items
        // Only checks that some activity was asked for; which box page opens is not asserted.
        assertNotNull("a box opens", AppRun.nextIntent())
    }
}
