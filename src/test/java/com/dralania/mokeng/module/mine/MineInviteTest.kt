/*
 * Checks that the invite poster spells out the invite code from the server's profile, one
 * character per box. The user is created with inviteCode QW7E2. The test waits until the mine tab
 * has cached that profile in the app component's extras under the kept UserInfo key, so the code
 * is in place before the poster is opened by route. The five boxes' texts are joined in order.
 */
package com.dralania.mokeng.module.mine

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invite poster (its route) spells the invite code the server gave the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MineInviteTest : BackendTest() {

    @Test
    fun showsInviteCode() {
        MineRun.signIn("31301", "邀请人", "inviteCode" to "QW7E2")
        val home = MineRun.mineTab()
        val extras = ArmsUtils.obtainAppComponentFromContext(home).extras()
        // the tab stores the server's profile, invite code included
        assertTrue(AppRun.waitUntil { (extras[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?)?.inviteCode != null })
        ARouter.getInstance().build("/PAGE/mine/invite/code").navigation(home)
        val poster = MineRun.next<MineInviteCodeActivity>()
        val boxes = listOf(R.id.invite_one, R.id.invite_two, R.id.invite_three, R.id.invite_four, R.id.invite_five)
        // The boxes are joined in the order listed, so "QW7E2" passes only if each box holds its
        // own character in that order.
        assertEquals("QW7E2", boxes.joinToString("") { poster.findViewById<TextView>(it).text })
    }
}
