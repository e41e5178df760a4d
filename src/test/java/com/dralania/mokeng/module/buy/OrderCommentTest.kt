package com.dralania.mokeng.module.buy

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A received order's detail offers the review; its text is needed, and the review (with its scores) finishes the order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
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
        review.findViewById<EditText>(R.id.order_comment_content).setText("做工很好")
        review.findViewById<RatingBar>(R.id.order_comment_value_star).starStep = 3f
        review.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("orders", "id", "o511").get("state").asInt == 311 })
        val c = BackendServer.find("orderComments", "orderId", "o511")
        assertEquals("做工很好", c.get("content").asString)
        assertEquals(listOf(5.0, 3.0, 5.0, 5.0, 5.0), (1..5).map { c.get("score$it").asDouble })
        assertTrue(AppRun.waitUntil { review.isFinishing })
    }
}
