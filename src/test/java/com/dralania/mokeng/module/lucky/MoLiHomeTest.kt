package com.dralania.mokeng.module.lucky

import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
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
        Goods.add("luckBoxes", """{"id":"lb1","type":1,"name":"机甲幸运盒","coverPic":"","presentPrice":19.9,"state":2,
            "stockState":0,"orderNum":12,"coverWidth":100,"coverHeight":100,"classifyId":"c7"}""")
        Goods.add("luckBoxes", """{"id":"lb2","type":1,"name":"星海推荐盒","coverPic":"","presentPrice":9.9,"state":2,
            "stockState":0,"orderNum":3,"coverWidth":100,"coverHeight":100,"recommend":1}""")
        val main = AppRun.launch()
        main.findViewById<TextView>(R.id.main_tab_lucky).performClick()
        assertTrue("the tab shows the server's boxes: ${AppRun.texts(main)}", Goods.shows(main, "机甲盒", "机甲幸运盒", "星海推荐盒"))
    }
}
