package com.dralania.mokeng.module.mine

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The points detail offers coupons for points: too few points are refused; exchanged, the points are spent, the
 *  coupon is the user's and the points record shows the spending. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class VipCouponTest : BackendTest() {

    @Test
    fun exchangesPointsForACoupon() {
        MineRun.signIn("32401", "积分党", "vipScore" to 80)
        val home = MineRun.mineTab()
        val detail = AppRun.open(home, "/PAGE/mine/integral/detail")!!
        assertTrue(AppRun.texts(detail).toString(), AppRun.waitUntil { AppRun.texts(detail).containsAll(listOf("满100减10", "80")) })
        fun exchange() {
            OrderListTest.tapInRow(detail, "满100减10", R.id.coupon_use)
            MineRun.inDialog("确定").performClick()
        }
        exchange()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "积分不足" })

        BackendServer.find("users", "id", "32401").addProperty("vipScore", 150)
        exchange()
        val done = AppRun.next()!!   // the app shows the exchange's result
        assertTrue(AppRun.waitUntil { AppRun.texts(done).contains("兑换成功") })
        assertTrue(BackendServer.coll("userCoupons").any { it.asJsonObject.get("userId").asString == "32401" })
        assertEquals(50, BackendServer.find("users", "id", "32401").get("useVipScore").asInt)

        val records = AppRun.open(home, "/PAGE/mine/integral/record")!!
        assertTrue(AppRun.texts(records).toString(), AppRun.waitUntil { AppRun.texts(records).containsAll(listOf("兑换满100减10", "-100")) })
    }

    /** The coin page on a 360x740dp phone: it scrolls to its frames page, whose coupon shows its 兑换 (readable) and 限购. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun coinPageShowsItsCouponsWhole() {
        MineRun.signIn("32402", "金币党")
        val coin = AppRun.open(MineRun.mineTab(), "/PAGE/mine/coin")!!
        assertTrue(AppRun.texts(coin).toString(), AppRun.waitUntil { AppRun.texts(coin).contains("满50减5") })
        assertTrue(listOf(R.id.coupon_use, R.id.coupon_limit).all { AppRun.onScreen(coin.findViewById(it), scrolled = true) })
        assertTrue(coin.findViewById<android.view.View>(R.id.recyclerView).height > 0)
        assertTrue(AppRun.contrast(coin.findViewById(R.id.coupon_use)) >= 4.5)
    }
}
