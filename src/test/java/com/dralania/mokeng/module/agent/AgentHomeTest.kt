package com.dralania.mokeng.module.agent

import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
}
