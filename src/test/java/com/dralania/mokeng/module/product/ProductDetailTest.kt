package com.dralania.mokeng.module.product

import com.dralania.mokeng.BackendTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dralania.mokeng.AppRun
import org.robolectric.shadows.ShadowToast

/** Goods detail (/PAGE/product/detail) as a product card opens it, by id. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest : BackendTest() {

    @Test
    fun detailShowsTheServersProduct() {
        Goods.add("products", """{"id":"gd1","name":"星舰模型 典藏版","coverPic":"","imgUrls":[],"presentPrice":"520.00",
            "stock":3,"state":12,"type":1,"userId":"10001","userName":"星舰工作室","studioName":"星舰工作室","intro":"合金"}""")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/product/detail") { withString("KEY_ID", "gd1") }!!
        assertTrue("detail shows the product: ${AppRun.texts(detail)}", Goods.shows(detail, "星舰模型 典藏版", "520"))
    }

    @Test
    fun goneProductShowsTheServersMessageAndCloses() {
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/product/detail") { withString("KEY_ID", "gd-gone") }!!
        assertTrue("the page closes", AppRun.waitUntil { detail.isFinishing })
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("数据不存在或已下架"))
    }
}
