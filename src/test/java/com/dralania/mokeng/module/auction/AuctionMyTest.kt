/*
 * Checks two parts of my auctions: the won tab of the page and the list adapter on its own. The
 * first test seeds three auctions the user holds a bond for: one won, one still running, and one
 * ended with another user's higher bid. It opens the page and checks that only the won one shows.
 * It then walks the view tree for the indicator strips and pager titles and draws the window into
 * a bitmap to test their colours. The second test binds one view holder twice, first to a state 5
 * row and then to a state 1 row, to see that the bid label survives reuse.
 */
package com.dralania.mokeng.module.auction

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.module.auction.adapter.AuctionMyAdapter
import com.dralania.mokeng.module.product.Goods
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My auctions (/PAGE/auction/my) opened on the bidder's "won" tab: the auction the user won, not one still running. */
@RunWith(RobolectricTestRunner::class)
class AuctionMyTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun wonTabShowsTheWonAuctionOnly() {
        // am1 and am3 both carry state 2. am1's only record is the user's 300, while the user's
        // 800 on am3 is topped by another's 900, so only am1 counts as won.
        Hall.auction("am1", "已拍得的扎古", 300.0, """{"state":2}""")
        Hall.auction("am2", "还在拍的高达", 200.0)
        Hall.auction("am3", "别人拍得的勇者", 900.0, """{"state":2}""")
        for (id in listOf("am1", "am2", "am3")) Goods.add("auctionBonds", """{"userId":"amu1","pId":"$id"}""")
        Goods.add("auctionRecords", """{"auctionId":"am1","userId":"amu1","userName":"我","userAvatar":"","price":"300","showCreateTime":""}""")
        Goods.add("auctionRecords", """{"auctionId":"am3","userId":"amu1","userName":"我","userAvatar":"","price":"800","showCreateTime":""}""")
        Goods.add("auctionRecords", """{"auctionId":"am3","userId":"other","userName":"他","userAvatar":"","price":"900","showCreateTime":""}""")
        val my = Hall.myAuctions("amu1", "已拍得的扎古", position = 3)
        assertFalse(AppRun.texts(my).any { it.contains("还在拍的高达") || it.contains("别人拍得的勇者") })
        // the white tab titles of both rows stand on a dark strip
        val strips = mutableListOf<View>()
        val titles = mutableListOf<ClipPagerTitleView>()
        // The recursive walk collects every view with the magicIndicator id and every
        // ClipPagerTitleView under the window's decor view.
        fun walk(v: View) { if (v.id == R.id.magicIndicator) strips += v; if (v is ClipPagerTitleView) titles += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(my.window.decorView)
        // Requires at least two strips, each with a ColorDrawable background of luminance below
        // 0.1.
        assertTrue(strips.size >= 2 && strips.all { Color.luminance((it.background as ColorDrawable).color) < 0.1f })
        // the picked titles (我参与的, 已拍中) read once, black on their red pill: no pixel of the word lighter than the pill
        val shot = Bitmap.createBitmap(my.window.decorView.width, my.window.decorView.height, Bitmap.Config.ARGB_8888)
        // Draws the whole window once so every title's pixels can be sampled from one bitmap.
        my.window.decorView.draw(Canvas(shot))
        for (t in titles.filter { it.text == my.getString(R.string.i_participated) || it.text == my.getString(R.string.auction_won) }) {
            val at = IntArray(2).also { t.getLocationInWindow(it) }
            // Samples each pixel in the title's content box. x runs from contentLeft to
            // contentRight minus the view's left, y from contentTop to contentBottom, and both are
            // offset by the view's position in the window.
            val word = (t.contentLeft - t.left until t.contentRight - t.left).flatMap { x -> (t.contentTop until t.contentBottom).map { y -> shot.getPixel(at[0] + x, at[1] + y) } }
            // At least one pixel must have red below 0x40, and no pixel may have green above 0x40,
            // so no white or light pixel appears in the word.
            assertTrue(t.text, word.any { Color.red(it) < 0x40 } && word.all { Color.green(it) <= 0x40 })
        }
    }

    @Test
    fun biddingRowRecycledFromADeliveryRowSaysGoBid() {
        val main = AppRun.launch()
        // The rows differ only in the state argument, which the id and name also carry.
        fun row(state: Int) = AuctionMy("r$state", "", "", "拍品$state", "", 1.0, 2.0, 1.0, "", "", state, 0, 2, 0, 0.0)
        val adapter = AuctionMyAdapter(listOf(row(5), row(1)))
        val holder = adapter.createViewHolder(FrameLayout(main), 0)
        adapter.bindViewHolder(holder, 0)
        // Binding the state 1 row after the state 5 row checks that the button text is set afresh,
        // not left over from the earlier row.
        adapter.bindViewHolder(holder, 1)
        assertEquals(main.getString(R.string.go_bid), holder.getView<TextView>(R.id.auction_my_btn_bidding).text.toString())
    }
}
