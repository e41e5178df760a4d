/*
 * Signs a user in, then changes that user's server record to a new nickname, money 88.5 and
 * diamond 12 before the mine tab opens. The shown values can therefore only have come from the
 * server, not from the signed-in copy holding 旧昵称. The test then logs out through the confirmation
 * dialog. It checks that the logout row is hidden, the nickname is cleared and the saved
 * SP_UserInfo device data is gone.
 */
package com.dralania.mokeng.module.mine

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.jess.arms.utils.DataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer

/** The mine tab shows the signed-in user's server profile and balances; logging out from it clears the account. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest : BackendTest() {

    @Test
    fun showsServerProfileAndLogsOut() {
        MineRun.signIn("30101", "旧昵称")
        BackendServer.find("users", "id", "30101").apply {
            addProperty("nickName", "收藏家小林"); addProperty("money", 88.5); addProperty("diamond", 12)
        }
        val home = MineRun.mineTab()
        val shown = AppRun.waitUntil { AppRun.texts(home).containsAll(listOf("收藏家小林", "88.5", "12")) }
        assertTrue("mine tab: ${AppRun.texts(home)}", shown)

        home.findViewById<View>(R.id.setting_logout).performClick()
        val ok = "确定"
        // Searches depth-first for a TextView whose text equals 确定.
        fun find(v: View): View? = if (v is TextView && v.text == ok) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val dialog: Dialog = AppRun.dialog { find(it) != null }!!
        find(dialog.window!!.decorView)!!.performClick()
        // The wait's result is not checked here; the assertEquals below reports a logout row that
        // stays visible.
        AppRun.waitUntil { home.findViewById<View>(R.id.setting_logout).visibility == View.GONE }

        assertEquals(View.GONE, home.findViewById<View>(R.id.setting_logout).visibility)
        assertEquals("", home.findViewById<TextView>(R.id.mine_nick_name).text.toString())
        assertEquals(null, DataHelper.getDeviceData<Any>(RuntimeEnvironment.getApplication(), "SP_UserInfo"))
    }
}
