/*
 * Checks three prototype lists against the stub backend. Each test seeds its records and launches
 * the app, then reaches its page in one of three ways: by route, by PageUtils.jumpSubject, or by
 * turning the home tab's pager. It then waits until the seeded names show.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab's prototype feed, today's new (/PAGE/proto/todaynew) and a subject (opened by its id, as a banner or share link does). */
@RunWith(RobolectricTestRunner::class)
class FeedsTest : BackendTest() {

    @Test
    fun todayNewListsTheServersNewPrototypes() {
        Trade.proto("""{"id":"np9","name":"今日新品 飞龙","price":"66.00","presentPrice":"66.00","state":1}""")
        val main = AppRun.launch()
        // The !! fails the test if the route starts no page.
        val today = AppRun.open(main, "/PAGE/proto/todaynew")!!
        assertTrue("today's new: ${AppRun.texts(today)}", AppRun.waitUntil { AppRun.texts(today).contains("今日新品 飞龙") })
    }

    @Test
    fun subjectOpensByIdWithItsSections() {
        // A subject with one section; both the subject's name and the section's name have to
        // appear on its page.
        Goods.add("subjects", """{"id":"sj1","name":"夏日机甲特辑","imgUrl":"",
            "subProList":[{"subjectId":"sj1","name":"水下作战","subTitle":"深海系列","des":"","relationProtoIds":"","relationObjList":[]}]}""")
        val main = AppRun.launch()
        PageUtils.jumpSubject(main, "sj1")
        val subject = AppRun.next(SubjectActivity::class.java)!!
        assertTrue("subject shown: ${AppRun.texts(subject)}",
            AppRun.waitUntil { AppRun.texts(subject).containsAll(listOf("夏日机甲特辑", "水下作战")) })
    }

    @Test
    fun homePrototypeTabFeedsThatTabsPrototypes() {
        Trade.proto("""{"id":"np10","name":"原型页 独角兽","price":"210.00","tabId":"2","state":1}""")
        val main = AppRun.launch()
        // Waits for the 原型 tab title before any page of the pager is selected.
        assertTrue(AppRun.waitUntil { AppRun.texts(main).contains("原型") })
        // Selects index 1 of the first shown pager; the prototype seeded with tabId 2 then has to
        // appear in that page's feed.
        pager(main.window.decorView)!!.currentItem = 1
        assertTrue("the 原型 tab's feed: ${AppRun.texts(main)}", AppRun.waitUntil { AppRun.texts(main).contains("原型页 独角兽") })
    }

    /**
     * Searches depth first and returns the first ViewPager2 that is shown, skipping hidden ones,
     * or null when the tree has none.
     */
    private fun pager(v: View): ViewPager2? =
        if (v is ViewPager2 && v.isShown) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { pager(v.getChildAt(it)) } else null
}
