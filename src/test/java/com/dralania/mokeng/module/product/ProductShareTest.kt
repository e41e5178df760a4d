/*
 * Opens the post-purchase share card with a ProductShare object, checks the name, the version
 * after 规格 and the price, then follows it to the share page. Sharing to a friend is expected to
 * stop with the "WeChat not installed" toast, since no WeChat app is present under Robolectric.
 */
package com.dralania.mokeng.module.product

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The share card after a purchase (/PAGE/product/share/dialog, as a paid order opens it) and its share page. */
@RunWith(RobolectricTestRunner::class)
class ProductShareTest : BackendTest() {

    @Test
    fun cardShowsThePurchaseAndTheShareIsNotMadeWithoutWeChat() {
        Goods.login("sh-u1")
        val main = AppRun.launch()
        val card = AppRun.open(main, "/PAGE/product/share/dialog") {
            // The values passed here are the ones the card is expected to show: the name, 豪华版
            // after 规格, and 520 as "¥520".
            withObject("KEY_OBJECT", ProductShare("proto1", "星舰模型 典藏版", "", "豪华版", 520.0, 520.0))
        }!!
        assertTrue("the card shows: ${AppRun.texts(card)}", Goods.shows(card, "星舰模型 典藏版", "规格 豪华版", "¥520"))
        card.findViewById<View>(R.id.product_share_bottom_share).performClick()
        val share = AppRun.next()!!
        assertTrue("the share page shows: ${AppRun.texts(share)}", Goods.shows(share, "星舰模型 典藏版", "520"))
        share.findViewById<View>(R.id.share_friend).performClick()
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast()?.toString())
    }
}
