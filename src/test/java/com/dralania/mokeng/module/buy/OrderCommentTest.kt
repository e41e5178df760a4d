package com.dralania.mokeng.module.buy

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.widget.RatingBar
import com.luck.picture.lib.PictureStandInActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.io.File

/** A received order's detail offers the review; its text is needed, two picked pictures show beside the "+", and the review
 *  (with its scores and pictures) finishes the order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class OrderCommentTest : BackendTest() {

    @Test
    fun reviewFinishesTheOrder() {
        MineRun.signIn("30511", "评价者")
        BackendServer.coll("orders").add(OrderListTest.order("o511", "30511", "30599", "手办评", 301))
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o511").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        val go = detail.getString(R.string.go_evaluation)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains(go) })
        detail.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        val review = MineRun.next<OrderCommentActivity>()
        assertTrue(AppRun.texts(review).contains("手办评"))

        review.findViewById<View>(R.id.header_right).performClick()   // no text yet
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == review.getString(R.string.evaluation_not_been_added) })
        AppRun.forgetStarted()
        AppRun.tap(review, "添加图片")
        assertNotNull(AppRun.next(PictureStandInActivity::class.java))   // the picker opens; the person picks two photos there
        PictureSelectionConfig.current.listener.onResult((1..2).map { n ->
            val photo = File(review.cacheDir, "figure$n.png").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFC0503C.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            LocalMedia().apply { path = photo.absolutePath; mimeType = "image/png"; width = 80; height = 60; size = photo.length() }
        }.toMutableList())
        val pics = review.findViewById<RecyclerView>(R.id.order_comment_pic)
        assertTrue(AppRun.waitUntil { pics.childCount == 3 })
        val cells = (0 until 3).map { pics.getChildAt(it) }   // the two pictures, then "+"
        assertTrue("cells: ${cells.map { "${it.left},${it.top} ${it.width}x${it.height}" }}",
            cells.all { AppRun.onScreen(it) } && cells.zipWithNext().all { (a, b) -> a.top == b.top && a.right <= b.left })
        assertTrue(AppRun.onScreen(MineRun.withText(cells[2], "+")!!))
        review.findViewById<EditText>(R.id.order_comment_content).setText("做工很好")
        review.findViewById<RatingBar>(R.id.order_comment_value_star).starStep = 3f
        review.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o511").get("state").asInt == 311 })
        val c = BackendServer.find("orderComments", "orderId", "o511")
        assertEquals("做工很好", c.get("content").asString)
        assertEquals(listOf(5.0, 3.0, 5.0, 5.0, 5.0), (1..5).map { c.get("score$it").asDouble })
        assertEquals(2, c.get("imgUrl").asString.split(",").size)
        assertTrue(AppRun.waitUntil { review.isFinishing })
    }
}
