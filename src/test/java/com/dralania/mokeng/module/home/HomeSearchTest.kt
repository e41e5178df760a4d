package com.dralania.mokeng.module.home

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

/** Global search opened with a keyword (as a search word link opens it) lists the matching prototypes only. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest : BackendTest() {

    /** A prototype like the seed's first one, with its own id and name. */
    private fun proto(id: String, name: String) = BackendServer.coll("prototypes")[0].asJsonObject.deepCopy().apply {
        addProperty("id", id); addProperty("name", name)
    }

    @Test
    fun findsPrototypesByKeyword() {
        MineRun.signIn("30701", "搜索者")
        BackendServer.coll("prototypes").apply { add(proto("p701", "雷霆战士原型")); add(proto("p702", "海洋之心雕像")) }
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/base/search/global").withString("KEY_NAME", "雷霆").navigation(home)
        val search = MineRun.next<SearchGlobalActivity>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the search runs when typing pauses 500 ms
        assertTrue("search: ${AppRun.texts(search)}", AppRun.waitUntil { AppRun.texts(search).contains("雷霆战士原型") })
        assertFalse(AppRun.texts(search).contains("海洋之心雕像"))
        // an emptied field hides the results, their tabs and pages with them
        search.findViewById<android.widget.EditText>(R.id.search_edit).setText("")
        assertFalse(search.findViewById<android.view.View>(R.id.viewpager).isShown)
    }

    /** The same keyword handed in again once its results are in starts no load, so no loading animation stays. */
    @Test
    fun sameKeywordAgainLeavesNoLoadingAnimation() {
        MineRun.signIn("30702", "搜索者")
        BackendServer.coll("prototypes").add(proto("p703", "雷霆战士原型"))
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/base/search/global").withString("KEY_NAME", "雷霆").navigation(home)
        val search = MineRun.next<SearchGlobalActivity>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(AppRun.waitUntil { AppRun.texts(search).contains("雷霆战士原型") })
        val tab = search.supportFragmentManager.fragments.filterIsInstance<SearchGlobalFragment>().first { it.arguments?.getInt("KEY_TYPE") == com.dralania.mokeng.app.constant.SearchType.ProtoType }
        val animation = tab.requireView().findViewById<android.view.View>(R.id.animation_view)
        assertTrue(AppRun.waitUntil { !animation.isShown })
        search.findViewById<android.widget.EditText>(R.id.search_edit).setText("雷霆")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(animation.isShown)
    }
}
