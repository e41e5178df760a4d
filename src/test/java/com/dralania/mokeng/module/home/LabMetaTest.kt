/*
 * Covers two features against the stub backend. On the lab's META tab, signing in for today adds
 * 10 meta coins and marks the day as done. In a share sheet with delete shown, taking a product
 * off the shelf is refused for an ordinary user and the product's state stays 1. After the user's
 * record is flagged admin, the same steps set the state to 0.
 */
package com.dralania.mokeng.module.home

import com.dralania.mokeng.module.game.Game
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.module.mine.MineRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The lab's META tab: today's sign-in gives its meta coins and marks the day; an admin's share sheet takes a product off the
 *  shelf, which another user may not. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LabMetaTest : BackendTest() {

    @Test
    fun signsInOnceADay() {
        MineRun.signIn("32801", "签到人")
        val home = MineRun.mineTab()
        val lab = AppRun.open(home, "/PAGE/lab/center")!!
        // Page 1 of the lab's pager holds the META tab and its sign-in list.
        lab.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // A lambda, so the recycler is looked up again on every poll; it can be null until the
        // page has been built, hence the safe calls in the next wait.
        val days = { lab.findViewById<RecyclerView>(R.id.meta_sign_in_recycler) }
        // The sign-in strip has seven days.
        assertTrue(AppRun.texts(lab).toString(), AppRun.waitUntil { days()?.adapter?.itemCount == 7 })
        assertTrue(AppRun.texts(lab).toString(), AppRun.waitUntil { AppRun.texts(lab).containsAll(listOf("x10")) })   // the rows, once laid out
        // Tapping the first day's row signs in for today, which needs its view holder to exist, as
        // waited for above.
        days().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The coins granted match the row's x10.
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "32801").get("metaCoin")?.asInt == 10 })
        assertTrue(AppRun.waitUntil { days().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.meta_sign_done).isShown })
        assertEquals(1, BackendServer.find("users", "id", "32801").get("metaSignDays").asInt)
    }

    @Test
    fun onlyAnAdminTakesAProductOffTheShelf() {
        MineRun.signIn("32811", "普通人")
        val home = MineRun.mineTab() as FragmentActivity
        // Shows a share sheet for product p2 with delete enabled, taps delete and confirms; the
        // server decides whether the user may do it.
        fun offShelf() {
            ShareDialog.newInstance(ShareInfo("p2", "", "初音未来 手办", "Other", imageUrl = mutableListOf(), showDelete = true))
                .show(home.supportFragmentManager, "Share")
            Game.dialog(home, "Share")!!.requireView().findViewById<View>(R.id.share_delete).performClick()
            MineRun.inDialog("确定").performClick()
        }
        offShelf()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "没有权限" })
        // The refusal leaves the product's state at 1.
        assertEquals(1, BackendServer.find("products", "id", "p2").get("state").asInt)

        // Admin rights are read from the user's server record, so setting the flag there is enough
        // for the second try.
        BackendServer.find("users", "id", "32811").addProperty("admin", 1)
        offShelf()
        assertTrue(AppRun.waitUntil { BackendServer.find("products", "id", "p2").get("state").asInt == 0 })
    }
}
