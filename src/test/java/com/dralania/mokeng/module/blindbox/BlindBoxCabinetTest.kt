package com.dralania.mokeng.module.blindbox

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The prize cabinet (/PAGE/blindBox/cabinet) on its second tab: the user's own won items, not another's. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxCabinetTest : BackendTest() {

    @Test
    fun cabinetTabShowsOwnPrizes() {
        Goods.add("boxCabinet", """{"id":"cb1","userId":"cbu1","type":3,"skuProperties":"隐藏款 金色","remark":"盲盒所得","targetName":"深海盲盒","price":39.0}""")
        Goods.add("boxCabinet", """{"id":"cb2","userId":"other","type":3,"skuProperties":"别人的奖品","remark":"","targetName":"深海盲盒","price":39.0}""")
        Goods.login("cbu1")
        val main = AppRun.launch()
        val cabinet = AppRun.open(main, "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) }!!
        assertTrue("the cabinet shows the prize: ${AppRun.texts(cabinet)}", Goods.shows(cabinet, "隐藏款 金色"))
        assertFalse(AppRun.texts(cabinet).contains("别人的奖品"))
    }
}
