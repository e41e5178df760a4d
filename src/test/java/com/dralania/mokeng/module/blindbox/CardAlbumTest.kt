/*
 * Seeds a two-card set where the user holds only one card, then signs that user in and launches
 * the app. It opens the album by its route with the set id, checks the owned and total counters,
 * then taps the first card and checks the detail screen that tap starts. All data and the sign-in
 * are set up before the app is launched.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.blindbox.card.CardDetailActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A card album (/PAGE/blindBox/card/list): the box's cards with how many the user has; a card opens its detail. */
@RunWith(RobolectricTestRunner::class)
class CardAlbumTest : BackendTest() {

    @Test
    fun albumCountsOwnedCardsAndOpensOne() {
        Goods.add("cards", """{"id":"cd1","pId":"cs1","skuName":"No.01","skuProperties":"初号机卡","skuPicture":"","skuPictureGrey":"","sort":1,"price":5.0}""")
        Goods.add("cards", """{"id":"cd2","pId":"cs1","skuName":"No.02","skuProperties":"零号机卡","skuPicture":"","skuPictureGrey":"","sort":2,"price":5.0}""")
        // The held card has availableStock 2 and saleNum 3. The detail's expected text of 2
        // remaining and 1 shipped agrees with 3 − 2 = 1.
        Goods.add("userCards", """{"userId":"cau1","skuId":"cd1","availableStock":2,"saleNum":3}""")
        Goods.login("cau1")
        val main = AppRun.launch()
        val album = AppRun.open(main, "/PAGE/blindBox/card/list") { withString("KEY_ID", "cs1") }!!
        assertTrue("album: ${AppRun.texts(album)}", Goods.shows(album, "初号机卡", "零号机卡"))
        // Only cd1 has a userCards row, so one of the set's two cards is held. The have counter
        // reads 1 and the set's card count reads 2.
        assertEquals("1", album.findViewById<TextView>(R.id.card_list_have_card).text.toString())
        assertEquals("2", album.findViewById<TextView>(R.id.card_list_card_num).text.toString())

        // Clears the record of started screens, so AppRun.next below looks only at what the tap
        // starts.
        AppRun.forgetStarted()
        album.findViewById<RecyclerView>(R.id.card_list_recycler).getChildAt(0).findViewById<View>(R.id.card_item_image).performClick()
        val detail = AppRun.next(CardDetailActivity::class.java)!!
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "初号机卡", "当前剩余2张可发货，已发货1张"))
    }
}
