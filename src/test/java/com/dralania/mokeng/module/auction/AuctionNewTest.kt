package com.dralania.mokeng.module.auction

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import com.luck.picture.lib.PictureStandInActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Creating an auction (/PAGE/auction/new1): a name and a picked picture lead to the second step with the server's bond and commission. */
@RunWith(RobolectricTestRunner::class)
class AuctionNewTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { BackendServer.start() }
        @AfterClass @JvmStatic fun stopServer() = BackendServer.stop()
    }

    @Test
    fun nameAndPictureLeadToTheTerms() {
        Goods.add("auctionClassify", """{"id":"ac1","name":"改件手办","selected":false}""")
        Goods.login("anu1")
        val main = Goods.launch()
        val one = Goods.open(main, "/PAGE/auction/new1")!!
        assertTrue("step one: ${AppRun.texts(one)}", Goods.shows(one, "改件手办"))
        one.findViewById<EditText>(R.id.auction_new_product_name).setText("自制扎古改件")
        assertFalse(one.findViewById<View>(R.id.header_corner).isEnabled)   // no picture yet

        Hall.forget()
        one.findViewById<View>(R.id.interaction_new_btn_media).performClick()
        assertNotNull(Hall.next(PictureStandInActivity::class.java))   // the picker opens; the person picks one photo there
        PictureSelectionConfig.current.listener.onResult(mutableListOf(LocalMedia().apply {
            path = "/sdcard/DCIM/zaku.png"; mimeType = "image/png"; width = 800; height = 600; size = 2048 }))
        assertTrue(AppRun.waitUntil { one.findViewById<View>(R.id.header_corner).isEnabled })

        one.findViewById<View>(R.id.header_corner).performClick()
        val two = Hall.next(AuctionNewStepTwoActivity::class.java)!!
        assertTrue("step two: ${AppRun.texts(two)}", Goods.shows(two, "¥100", "5%"))
    }
}
