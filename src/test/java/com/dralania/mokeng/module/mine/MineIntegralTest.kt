/*
 * Signs in a user whose vipScore is 1200 and opens the points screen by its ARouter route from the
 * mine tab. It then polls the screen's texts until the score, the level name 白银会员 and the benefit
 * 生日礼包 all appear.
 */
package com.dralania.mokeng.module.mine

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My points (its route): the user's points, the member level they reach and that level's benefits. */
@RunWith(RobolectricTestRunner::class)
class MineIntegralTest : BackendTest() {

    @Test
    fun showsPointsAndLevel() {
        MineRun.signIn("31001", "积分用户", "vipScore" to 1200)
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/mine/integral").navigation(home)
        val screen = MineRun.next<MineIntegralActivity>()
        // If the wait gives up, the message lists every text on the screen.
        assertTrue("points: ${AppRun.texts(screen)}", AppRun.waitUntil { AppRun.texts(screen).containsAll(listOf("1200", "白银会员", "生日礼包")) })
    }
}
