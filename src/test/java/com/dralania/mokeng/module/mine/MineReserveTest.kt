/*
 * Adds three reservations to userReserves and checks the reservations screen's all list. Two
 * belong to the signed-in user, with states 1 and 2, and one belongs to another user. The screen
 * is opened from the mine tab, its pager is moved to page 2, and the MineReserveAllFragment's view
 * is checked. The final filter keeps only the three names in display order. It thereby checks both
 * that the other user's reservation is absent and that the reservation added later comes first.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.mine.fragment.MineReserveAllFragment
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** My reservations from the mine tab: its "all" tab lists the user's own reservations, running or ended, newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough for every row of the list
class MineReserveTest : BackendTest() {

    /**
     * Builds one reservation record. Its name doubles as its id, so the names must differ between
     * records.
     */
    private fun reserve(name: String, user: String, state: Int = 1) = JsonObject().apply {
        addProperty("id", name); addProperty("userId", user); addProperty("name", name)
        addProperty("presentPrice", 520.0); addProperty("state", state); addProperty("stateText", "预定中"); addProperty("shopSku", "标准版")
    }

    @Test
    fun listsOwnReservations() {
        MineRun.signIn("31101", "预定用户")
        BackendServer.coll("userReserves").apply { add(reserve("早订的胸像", "31101")); add(reserve("别人的预定", "31999")); add(reserve("新订的手办", "31101", 2)) }
        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.mine_reserve).performClick()
        val screen = MineRun.next<MineReserveActivity>()
        // Moving the pager to page 2 before the lookup; the fragment is then found by its type
        // among the activity's fragments.
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        // first throws if no MineReserveAllFragment has been added, and requireView throws if it
        // has no view yet.
        val all = (screen as FragmentActivity).supportFragmentManager.fragments.first { it is MineReserveAllFragment }.requireView()
        assertTrue("reserve: ${AppRun.texts(all)}", AppRun.waitUntil { AppRun.texts(all).contains("早订的胸像") })
        assertEquals(listOf("新订的手办", "早订的胸像"), AppRun.texts(all).filter { it in listOf("早订的胸像", "别人的预定", "新订的手办") })
    }
}
