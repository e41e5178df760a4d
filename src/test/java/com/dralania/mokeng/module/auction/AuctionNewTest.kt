/*
 * Walks auction creation end to end on the stub backend. A category and a user band are seeded,
 * the user signs in with a balance of 150, and step one is opened by route. The picker's result is
 * handed straight to PictureSelectionConfig's listener as a small PNG written to the cache, which
 * enables the header button. Step two needs both the start price and the increment before it
 * continues. The bond dialog then pays 100 from the balance, and the test checks the detail under
 * review, the stored auction, the upload, the balance, and the initiated tab of my auctions.
 */
package com.dralania.mokeng.module.auction

import com.dralania.mokeng.module.game.Game
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import com.luck.picture.lib.PictureStandInActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File

/** Creating an auction (/PAGE/auction/new1): a name and a picked picture, then the prices (both needed), the
 *  upload, the seller's bond from the balance, and the new auction opens under review. */
@RunWith(RobolectricTestRunner::class)
class AuctionNewTest : BackendTest() {

    @Test
    fun everyStepLeadsToTheAuctionUnderReview() {
        Goods.add("auctionClassify", """{"id":"ac1","name":"改件手办","selected":false}""")
        Goods.add("userBands", """{"userId":"anu1","type":0,"isBand":1}""")
        Goods.login("anu1", money = 150)
        val main = AppRun.launch()
        val one = AppRun.open(main, "/PAGE/auction/new1")!!
        // Step one lists the seeded category by its name.
        assertTrue("step one: ${AppRun.texts(one)}", Goods.shows(one, "改件手办"))
        one.findViewById<EditText>(R.id.auction_new_product_name).setText("自制扎古改件")
        assertFalse(one.findViewById<View>(R.id.header_corner).isEnabled)   // no picture yet

        AppRun.forgetStarted()
        one.findViewById<View>(R.id.interaction_new_btn_media).performClick()
        assertNotNull(AppRun.next(PictureStandInActivity::class.java))   // the picker opens; the person picks one photo there
        val photo = File(one.cacheDir, "zaku.png")
        // An 80x60 PNG is written so that the LocalMedia below points at a real file whose path,
        // size and dimensions match.
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result goes directly to the current selection config's listener, in place of a pick
        // made in the picker screen.
        PictureSelectionConfig.current.listener.onResult(mutableListOf(LocalMedia().apply {
            path = photo.absolutePath; mimeType = "image/png"; width = 80; height = 60; size = photo.length() }))
        // With the name already set, the picture is what enables the header button; waitUntil
        // allows for the result being handled asynchronously.
        assertTrue(AppRun.waitUntil { one.findViewById<View>(R.id.header_corner).isEnabled })

        one.findViewById<View>(R.id.header_corner).performClick()
        val two = AppRun.next(AuctionNewStepTwoActivity::class.java) as FragmentActivity
        // Before any input, step two shows ¥100, the same amount as the seller's bond paid below,
        // and 5%.
        assertTrue("step two: ${AppRun.texts(two)}", Goods.shows(two, "¥100", "5%"))
        two.findViewById<EditText>(R.id.auction_new_start_price).setText("200")
        assertFalse(two.findViewById<View>(R.id.header_corner).isEnabled)   // the price step is still empty
        two.findViewById<EditText>(R.id.auction_new_incr_price).setText("20")
        // Now that both prices are filled, the header button goes on to the upload and the bond.
        two.findViewById<View>(R.id.header_corner).performClick()

        // the picture is uploaded, the auction made; its seller's bond (100) is paid from the balance
        val pay = Game.dialog(two, "bondPay")!!.requireView()
        // The balance used must reach 100, the seller's bond; with 150 available this leaves 50.
        assertTrue(AppRun.waitUntil { pay.findViewById<TextView>(R.id.proto_order_money_used).text.contains("100") })
        AppRun.forgetStarted()
        pay.findViewById<View>(R.id.proto_reserve_dialog_button).performClick()
        Hall.tapInDialog(two.getString(R.string.confirm_and_pay))

        // After payment the new auction's detail opens and reads under review.
        val detail = AppRun.next(AuctionActivity::class.java)!!
        assertTrue("detail: ${AppRun.texts(detail)}", Goods.shows(detail, "自制扎古改件", detail.getString(R.string.under_review)))
        val made = BackendServer.find("auctions", "name", "自制扎古改件")
        val upload = BackendServer.coll("uploads").single { it.asJsonObject["userId"].asString == "anu1" }.asJsonObject
        // The stored banner ends with the stored upload's name, which ties the picked photo to the
        // auction. single also requires exactly one upload by anu1.
        assertTrue(made["bannerPic"].asString.endsWith(upload["name"].asString))
        // The prices are stored as typed: 200 start and 20 increment.
        assertEquals(listOf(200, 20), listOf(made["startPrice"].asInt, made["incrPrice"].asInt))
        // 150 - 100 = 50 left in the balance.
        assertEquals(50.0, BackendServer.find("users", "id", "anu1")["money"].asDouble, 0.001)
        // under review, it waits to start among the seller's own auctions
        val my = AppRun.open(detail, "/PAGE/auction/my")!!
        // Switches my auctions to the initiated tab by its title before looking for the new
        // auction.
        Hall.tab(my, my.getString(R.string.i_initiated))
        assertTrue("my auctions: ${AppRun.texts(my)}", Goods.shows(my, "自制扎古改件"))
    }
}
