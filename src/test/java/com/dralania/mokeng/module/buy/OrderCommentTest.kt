/*
 * Tests the review screen reached from a received order's detail. openReview seeds the order in
 * state 301 for a fresh buyer, opens the detail, taps the review button and returns the review
 * screen. Each test then fills in text, scores or pictures and submits with the header's right
 * button. Success is read from the stub backend: the order moves to 311, and an orderComments
 * record holds the content, score1 to score5 and the comma-joined imgUrl. Star rows are checked by
 * drawing each RatingBar to a bitmap and finding its painted stars, which also gives the positions
 * to tap.
 */
package com.dralania.mokeng.module.buy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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

    /** Signs in [buyer], who has received order [id], and opens its review from the order's detail (去评价). */
    private fun openReview(id: String, buyer: String): OrderCommentActivity {
        MineRun.signIn(buyer, "评价者")
        BackendServer.coll("orders").add(OrderListTest.order(id, buyer, "30599", "手办评", 301))
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", id).navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        val go = detail.getString(R.string.go_evaluation)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains(go) })
        detail.findViewById<View>(R.id.order_detail_bottom_right).performClick()
        val review = MineRun.next<OrderCommentActivity>()
        assertTrue(AppRun.texts(review).contains("手办评"))
        return review
    }

    @Test
    fun reviewFinishesTheOrder() {
        val review = openReview("o511", "30511")

        review.findViewById<View>(R.id.header_right).performClick()   // no text yet
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == review.getString(R.string.evaluation_not_been_added) })
        // Cleared so AppRun.next finds the picker started by the 添加图片 tap.
        AppRun.forgetStarted()
        AppRun.tap(review, "添加图片")
        assertNotNull(AppRun.next(PictureStandInActivity::class.java))   // the picker opens; the person picks two photos there
        // The picker's result is delivered by calling its listener directly with two 80×60 PNG
        // files written to the cache directory, as if both had been chosen.
        PictureSelectionConfig.current.listener.onResult((1..2).map { n ->
            val photo = File(review.cacheDir, "figure$n.png").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFC0503C.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            LocalMedia().apply { path = photo.absolutePath; mimeType = "image/png"; width = 80; height = 60; size = photo.length() }
        }.toMutableList())
        val pics = review.findViewById<RecyclerView>(R.id.order_comment_pic)
        // Three cells: the two pictures plus the add cell.
        assertTrue(AppRun.waitUntil { pics.childCount == 3 })
        val cells = (0 until 3).map { pics.getChildAt(it) }   // the two pictures, then "+"
        // All three cells must be visible and on one row, each starting at or after the right edge
        // of the one before.
        assertTrue("cells: ${cells.map { "${it.left},${it.top} ${it.width}x${it.height}" }}",
            cells.all { AppRun.onScreen(it) } && cells.zipWithNext().all { (a, b) -> a.top == b.top && a.right <= b.left })
        assertTrue(AppRun.onScreen(MineRun.withText(cells[2], "+")!!))
        review.findViewById<EditText>(R.id.order_comment_content).setText("做工很好")
        // Only the value row is set, to 3; the expected list shows the other rows staying at 5.
        review.findViewById<RatingBar>(R.id.order_comment_value_star).starStep = 3f
        review.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o511").get("state").asInt == 311 })
        val c = BackendServer.find("orderComments", "orderId", "o511")
        assertEquals("做工很好", c.get("content").asString)
        // The scores follow the row order design, value, material, packing, detail as score1 to
        // score5, so the value row's 3 is score2.
        assertEquals(listOf(5.0, 3.0, 5.0, 5.0, 5.0), (1..5).map { c.get("score$it").asDouble })
        // Two uploaded pictures give two comma-separated URLs.
        assertEquals(2, c.get("imgUrl").asString.split(",").size)
        assertTrue(AppRun.waitUntil { review.isFinishing })
    }

    /** A review of exactly 300 characters, the stated limit, is sent. */
    @Test
    fun reviewOfThreeHundredCharactersIsSent() {
        val review = openReview("o513", "30513")
        // Exactly 300 characters must be stored in full, not cut.
        review.findViewById<EditText>(R.id.order_comment_content).setText("好".repeat(300))
        review.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o513").get("state").asInt == 311 })
        assertEquals(300, BackendServer.find("orderComments", "orderId", "o513").get("content").asString.length)
    }

    /** Each star row shows five whole stars within the 360dp screen; a tap on a row's first star gives 1, on its last star
     *  the full 5, and the review sends those scores. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun lastStarTapGivesFullScore() {
        val review = openReview("o512", "30512")
        val rows = listOf(R.id.order_comment_design_star, R.id.order_comment_value_star, R.id.order_comment_material_star,
            R.id.order_comment_packing_star, R.id.order_comment_detail_star).map { review.findViewById<RatingBar>(it) }
        fun stars(bar: RatingBar): List<IntRange> {   // the stars as drawn: runs of painted pixels across the row's middle
            val b = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
            // Keeps each column whose middle pixel has any alpha, then merges adjacent columns
            // into runs, so painted x 3..9 and 14..20 give [3..9, 14..20].
            return (0 until b.width).filter { Color.alpha(b.getPixel(it, b.height / 2)) > 0 }
                .fold(mutableListOf()) { r, x -> if (r.lastOrNull()?.last == x - 1) r[r.size - 1] = r.last().first..x else r.add(x..x); r }
        }
        // The window's width in pixels, which each row's right edge must not pass.
        val screen = review.window.decorView.width
        assertTrue("rows: ${rows.map { "${it.left}..${it.right} ${stars(it)}" }} of $screen",
            rows.all { AppRun.onScreen(it) && it.right <= screen && stars(it).size == 5 && stars(it).last().last < it.width - 1 })
        // The centre is the run's average: a run of 14..20 is tapped at x 17.0.
        fun tapStar(bar: RatingBar, star: Int) = AppRun.tapAt(bar, stars(bar)[star - 1].average().toFloat(), bar.height / 2f)   // at the drawn star's centre
        // The first star of each row gives 1.
        rows.forEach { tapStar(it, 1) }
        // Then the detail row's fifth star raises that row to 5, expected as score5.
        tapStar(rows[4], 5)
        review.findViewById<EditText>(R.id.order_comment_content).setText("细节满分")
        review.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o512").get("state").asInt == 311 })
        assertEquals(listOf(1.0, 1.0, 1.0, 1.0, 5.0), (1..5).map { BackendServer.find("orderComments", "orderId", "o512").get("score$it").asDouble })
    }
}
