package com.dralania.mokeng.module.agent

import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An agent shop's home (/PAGE/agent/home), as a publisher's role link opens it: its profile, fans and top products. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class AgentHomeTest : BackendTest() {

    @Test
    fun shopHomeShowsProfileAndTopProducts() {
        Goods.add("agents", """{"id":"ag1","userId":"agu","title":"星河代理店","address":"上海 静安","avatar":"","bgPicUrl":""}""")
        Goods.add("users", """{"id":"agu","nickName":"店主","avatar":"","followers":["f1","f2","f3"]}""")
        Goods.add("products", """{"id":"agp1","name":"代理店置顶款","content":"代理店置顶款","userId":"agu","isTop":1,"coverPic":"","price":"59","type":1,"coverWidth":100,"coverHeight":100}""")
        Goods.login("agv1")
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.roleJumpRouter(main, 1, "agu", "ag1")
        val home = AppRun.next(AgentHomeActivity::class.java)!!
        assertTrue("home: ${AppRun.texts(home)}", Goods.shows(home, "星河代理店", "上海 静安", home.getString(R.string.fans_number, 3)))
        assertTrue("products: ${AppRun.texts(home)}", Goods.shows(home, "代理店置顶款"))
        // the tab titles (white, grey, red) on their dark strip and 关注 on its dark button read at 3:1 or more
        val strip = home.findViewById<android.view.View>(R.id.magicIndicator)
        assertTrue(AppRun.waitUntil { AppRun.texts(strip).any { it.startsWith("商品 ") } })
        assertTrue((AppRun.texts(strip).map { MineRun.withText(strip, it) } + home.findViewById<TextView>(R.id.agent_follow)).all { AppRun.contrast(it as TextView) >= 3 })
    }

    /** A visitor opens the shop logged out (no 关注), logs in from 私聊 and comes back: 关注 shows and follows the shop. */
    @Test
    fun followShowsOnReturningLoggedIn() {
        Goods.add("agents", """{"id":"ag2","userId":"agu2","title":"月光代理店","address":"北京 朝阳","avatar":"","bgPicUrl":""}""")
        Goods.add("users", """{"id":"agu2","nickName":"店主二","avatar":""}""")
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.roleJumpRouter(main, 1, "agu2", "ag2")
        val controller = Robolectric.buildActivity(AgentHomeActivity::class.java, AppRun.nextIntent(AgentHomeActivity::class.java)!!).setup()
        val home = controller.get()
        assertTrue("home: ${AppRun.texts(home)}", Goods.shows(home, "月光代理店"))
        val follow = home.findViewById<TextView>(R.id.agent_follow)
        assertFalse(follow.isShown)
        Goods.tap(home.findViewById(R.id.agent_chat))                   // logged out: the login page opens
        assertTrue(AppRun.nextIntent() != null)
        Goods.login("agv2")
        controller.pause().resume()                                     // back from the login page
        assertTrue("follow shows: ${AppRun.texts(home)}", AppRun.waitUntil { follow.isShown && follow.text.toString() == home.getString(R.string.follow) })
        Goods.tap(follow)
        assertTrue(AppRun.waitUntil { follow.text.toString() == home.getString(R.string.already_follow) })
    }
}
