/*
 * The test seeds one item into the vitalities collection and opens the list route after a plain
 * launch, signing no one in. It then expects the item's name and its sku text on screen.
 */
package com.dralania.mokeng.module.vitality

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vitality list (/PAGE/vitality/list): the server's help-to-discount items and its rolling news. */
@RunWith(RobolectricTestRunner::class)
class VitalityListTest : BackendTest() {

    @Test
    fun listShowsTheServersItems() {
        // Only pName and skuProperties are asserted; the other fields fill out the record.
        Goods.add("vitalities", """{"id":"v1","pId":"gd9","pName":"颜值手办 夏日款","skuProperties":"标准版","stock":7,
            "price":199.0,"reservePrice":0,"supplementPrice":0,"discount":0.8,"discountPrice":159.2,"type":1,"state":1,
            "nowScore":0,"oldScore":0,"totalScore":100,"coverPic":""}""")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/vitality/list")!!
        assertTrue("the list shows the item: ${AppRun.texts(list)}", Goods.shows(list, "颜值手办 夏日款", "标准版"))
    }
}
