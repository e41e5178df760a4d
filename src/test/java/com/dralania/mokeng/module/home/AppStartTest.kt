/*
 * Launches the main activity against the stub backend and checks two things. The home tab must end
 * up showing labels taken from the server's data. Each bottom tab button must leave exactly its
 * own fragment visible and itself selected.
 */
package com.dralania.mokeng.module.home

import android.content.Intent
import com.dralania.mokeng.AppRun
import android.widget.TextView
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.InteractionHomeFragment
import com.dralania.mokeng.module.lucky.MoLiHomeFragment
import com.dralania.mokeng.module.main.MainFragment
import com.dralania.mokeng.module.mine.MineHomeFragment
import com.dralania.mokeng.module.trading.TradingHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The app starts from its launcher to the home tab, which shows the floors built from the server's data. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : BackendTest() {

    @Test
    fun startsToHomeTabWithFloors() {
        val activity = AppRun.launch()

        // Polls until all three labels are shown, since they come from the backend after launch;
        // the result is asserted only after the text is printed and the screenshot is taken.
        val shown = AppRun.waitUntil { AppRun.texts(activity).containsAll(listOf("推荐", "原型", "热推商品")) }
        val texts = AppRun.texts(activity)
        println("Screen text: $texts")
        // A screenshot is written only when the system property shot.path is set.
        System.getProperty("shot.path")?.let { AppRun.screenshot(activity, File(it)) }
        assertTrue("home tab shows the server's tabs and floors: $texts", shown)
    }

    @Test
    fun eachBottomTabOpensItsFragment() {
        val activity = AppRun.launch() as MainActivity
        val tabs = mapOf(
            R.id.main_tab_interaction to InteractionHomeFragment::class.java,
            R.id.main_tab_lucky to MoLiHomeFragment::class.java,
            R.id.main_tab_trading to TradingHomeFragment::class.java,
            R.id.main_tab_mine to MineHomeFragment::class.java,
            R.id.main_tab_home to MainFragment::class.java
        )
        // mapOf keeps insertion order, so home is tapped last, after leaving it for each of the
        // other tabs.
        for ((tab, type) in tabs) {
            activity.findViewById<TextView>(tab).performClick()
            // Runs pending main-looper work so the fragment switch is applied before visibility is
            // read.
            ShadowLooper.idleMainLooper()
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }
            // The list must be exactly one fragment of the expected type, so a previous tab still
            // visible would also fail.
            assertEquals(listOf(type), shown.map { it.javaClass })
            assertTrue(activity.findViewById<TextView>(tab).isSelected)
        }
    }
}
