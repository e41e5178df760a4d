/*
 * Opens a transfer item the logged-in user owns and takes it off shelf from the page's bottom
 * button. The page should close, toast off_shelf, and set the item's state to 13 on the server.
 */
package com.dralania.mokeng.module.product

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A transferred prize's detail (/PAGE/product/bounty/mokeng2, as the user's transfers list opens it by id). */
@RunWith(RobolectricTestRunner::class)
class TransDetailTest : BackendTest() {

    @Test
    fun ownerTakesTheirTransferOffShelf() {
        Goods.add("transItems", """{"id":"ti1","name":"魔力赏 金甲转让","userId":"ti-u1","userName":"卖家小金","userAvatar":"","coverPic":"",
            "presentPrice":66.0,"releasePrice":50.0,"stage":"全新未拆","skuProperties":"隐藏款","state":12}""")
        Goods.login("ti-u1")
        val main = AppRun.launch()
        val page = AppRun.open(main, "/PAGE/product/bounty/mokeng2") { withString("KEY_ID", "ti1") }!!
        assertTrue("the item shows: ${AppRun.texts(page)}", Goods.shows(page, "魔力赏 金甲转让", "卖家小金", "全新未拆", "编辑"))
        // For the owner, the page shows 编辑 and its trans_buy button opens a dialog that offers
        // off_shelf.
        page.findViewById<View>(R.id.trans_buy).performClick()
        assertTrue(Goods.tapInDialog(page.getString(R.string.off_shelf)))
        assertTrue("the page closes", AppRun.waitUntil { page.isFinishing })
        assertEquals(page.getString(R.string.off_shelf), ShadowToast.getTextOfLatestToast()?.toString())
        assertEquals(13, BackendServer.find("transItems", "id", "ti1")!!.get("state").asInt)
    }
}
