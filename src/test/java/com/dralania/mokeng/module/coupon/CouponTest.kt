/*
 * Checks that the coupon list from the mine tab hides used, expired and other users' coupons. The
 * test seeds four coupons that differ in owner, state or end time, signs in as 30401, and taps the
 * mine tab's coupons entry. The screen must then show exactly one of the four names.
 */
package com.dralania.mokeng.module.coupon

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Coupons from the mine tab: only the user's own unused, unexpired coupons are listed. */
@RunWith(RobolectricTestRunner::class)
class CouponTest : BackendTest() {

    /**
     * Builds one userCoupons record named after its coupon. endTimeStr is the same far date for
     * every coupon, so only the millisecond endTime separates live coupons from expired ones.
     */
    private fun coupon(name: String, user: String, state: Int, endTime: Long) = JsonObject().apply {
        addProperty("id", name); addProperty("userId", user); addProperty("couponName", name); addProperty("type", 6)
        addProperty("amount", 30); addProperty("state", state); addProperty("endTime", endTime); addProperty("endTimeStr", "2099-12-31")
        addProperty("intro", "满300可用")
    }

    @Test
    fun listsOwnUsableCoupons() {
        MineRun.signIn("30401", "券用户")
        // One day ahead: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        val later = System.currentTimeMillis() + 86_400_000L
        BackendServer.coll("userCoupons").apply {
            // Per the assertion below, state 0 counts as unused and state 1 as used.
            add(coupon("满300减30", "30401", 0, later)); add(coupon("已用券", "30401", 1, later))
            // The expired coupon ended one second ago. The last coupon belongs to another user,
            // 30999.
            add(coupon("过期券", "30401", 0, System.currentTimeMillis() - 1000)); add(coupon("别人券", "30999", 0, later))
        }
        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_coupons).performClick()
        val coupons = MineRun.next<CouponActivity>()
        assertTrue("coupons: ${AppRun.texts(coupons)}", AppRun.waitUntil { AppRun.texts(coupons).contains("满300减30") })
        // Keeps only the four seeded names, so labels and buttons don't affect the check.
        // Comparing against an exact list also fails if the usable coupon appears twice.
        assertEquals(listOf("满300减30"), AppRun.texts(coupons).filter { it in listOf("满300减30", "已用券", "过期券", "别人券") })
        assertTrue("the coupon's button shows its word", AppRun.texts(coupons.findViewById<View>(R.id.coupon_use)).isNotEmpty())
    }
}
