package com.dralania.mokeng.module.author

import android.app.Activity
import android.view.View
import org.robolectric.annotation.Config
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.dynamic.DynamicNewActivity
import com.dralania.mokeng.module.login.Screens
import com.dralania.mokeng.module.product.Goods
import com.jess.arms.utils.DataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File

/** The creator center (/PAGE/author/home): the figures of the user's own posts and income (the creator income held,
 *  and that with what was withdrawn in all); signing up for the plan opens the income row, which leads to the income page. */
@RunWith(RobolectricTestRunner::class)
class AuthorCenterTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun centerCountsOwnPostsAndSignsUp() {
        Goods.add("dynamics", """{"id":"ad1","userId":"atu1","content":"开箱","readNum":30,"praisedBy":["a","b","c"]}""")
        Goods.add("dynamics", """{"id":"ad2","userId":"atu1","content":"涂装","readNum":12,"praisedBy":[]}""")
        Goods.add("dynamics", """{"id":"ad3","userId":"other","content":"别人的","readNum":999,"praisedBy":["a"]}""")
        Goods.add("replies", """{"id":"ar1","targetId":"ad1","parentId":"0","userId":"a","content":"好看"}""")
        Goods.add("creatorIncome", """{"userId":"atu1","money":12.5,"time":${System.currentTimeMillis()}}""")
        Goods.add("creatorIncome", """{"userId":"atu1","money":100,"time":1600000000000}""")
        Goods.login("atu1")
        BackendServer.find("users", "id", "atu1").add("followers", com.google.gson.JsonParser.parseString("""["f1","f2"]"""))
        BackendServer.find("users", "id", "atu1").addProperty("creatorMoney", 45.5)   // held now; 67 of it was withdrawn
        Goods.add("creatorCashRecords", """{"id":"k1","userId":"atu1","money":"67","state":1}""")
        val main = AppRun.launch()
        val center = AppRun.open(main, "/PAGE/author/home")!!
        fun text(id: Int) = center.findViewById<TextView>(id).text.toString()
        assertTrue("center: ${AppRun.texts(center)}", AppRun.waitUntil { text(R.id.author_center_data_read) == "42" })
        assertEquals(listOf("3", "1", "2", "112.5", "玩家atu1"), listOf(text(R.id.author_center_data_praise), text(R.id.author_center_data_comment),
            text(R.id.author_center_data_fans), text(R.id.author_center_income_total), text(R.id.author_center_user_name)))
        // the centre scrolls to its income figures on a 360x740dp phone
        assertTrue(listOf(R.id.author_center_income_yesterday_increase, R.id.author_center_income_total).all { AppRun.onScreen(center.findViewById(it), scrolled = true) })

        center.findViewById<View>(R.id.author_center_today_not_sign_btn).performClick()
        Hall.tapInDialog("确定")
        assertTrue(AppRun.waitUntil { center.findViewById<View>(R.id.author_center_today_diamond_income_layout).visibility == View.VISIBLE })
        assertNotNull(BackendServer.find("creators", "userId", "atu1"))

        AppRun.forgetStarted()
        center.findViewById<View>(R.id.author_center_today_diamond_income_layout).performClick()
        val income = AppRun.next(AuthorIncomeActivity::class.java)!!
        fun shown(id: Int) = income.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("45.5", "12.5", "112.5"), listOf(shown(R.id.author_income_available_money),
            shown(R.id.author_income_month_increase), shown(R.id.author_center_income_total)))
    }

    /** 社区 → 发布 → 作者中心 opens the centre for a user whose creator switch is on (the store's setting, read at the app's
     *  start); one whose switch is off, signing in on the login page, finds no 作者中心 there. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun newPostPageOpensTheCenterOnlyWithTheCreatorSwitchOn() {
        fun newPost(main: Activity): Activity {
            main.findViewById<View>(R.id.main_tab_interaction).performClick()
            AppRun.waitUntil { AppRun.texts(main).contains("发布") }
            AppRun.forgetStarted()
            AppRun.tap(main, "发布")
            return AppRun.next(DynamicNewActivity::class.java)!!
        }
        Goods.add("users", """{"id":"atu3","mobile":"13900007777","nickName":"小关","avatar":"","creatorSwitch":2}""")
        val off = Screens.login("13900007777")
        assertTrue(AppRun.waitUntil { DataHelper.getIntergerSF(off, "SP_Creator_Switch") == 2 })
        assertFalse(AppRun.texts(newPost(off)).contains("作者中心"))

        Goods.login("atu2")
        val main = AppRun.launch()
        assertTrue(AppRun.waitUntil { DataHelper.getIntergerSF(main, "SP_Creator_Switch") == 1 })
        val post = newPost(main)
        AppRun.screenshot(post, File("/tmp/hA-author-entry.png"))
        assertTrue(AppRun.contrast(post.findViewById(R.id.interaction_new_author_center)) >= 3)
        AppRun.tap(post, "作者中心")
        assertNotNull(AppRun.next(AuthorActivity::class.java))
    }

    /** The data centre's posts tab (/PAGE/author/data, 动态表现) lists a post without pictures (an empty picUrls). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun dataCentreListsPostWithoutPictures() {
        Goods.add("dynamics", """{"id":"alp1","userId":"atu3","content":"只有文字","picUrls":[],"readNum":4,"createTimeStamp":1700000000000}""")
        Goods.login("atu3")
        val main = AppRun.launch()
        val data = AppRun.open(main, "/PAGE/author/data") { withInt("KEY_POSITION", 1) }!!
        assertTrue("data: ${AppRun.texts(data)}", Goods.shows(data, "只有文字"))
    }
}
