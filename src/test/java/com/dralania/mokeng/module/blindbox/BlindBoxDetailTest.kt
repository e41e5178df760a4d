package com.dralania.mokeng.module.blindbox

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Blind-box detail (/PAGE/blindBox/detail) opened by id for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxDetailTest : BackendTest() {

    @Test
    fun detailShowsTheServersBox() {
        Goods.add("products", """{"id":"bx1","name":"深海盲盒 第一弹","coverPic":"","imgUrls":[],"presentPrice":"39.00",
            "stock":8,"totalStock":8,"state":12,"type":1,"userId":"10001","userName":"深海社","intro":"六款随机"}""")
        Goods.login("bxu1")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/blindBox/detail") { withString("KEY_ID", "bx1") }!!
        assertTrue("detail shows the box: ${AppRun.texts(detail)}", Goods.shows(detail, "深海盲盒 第一弹", "39"))
    }
}
