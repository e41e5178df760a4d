/*
 * Robolectric tests cover the creator growth plan, its task list and the video-income sign-up
 * against the stub backend. The private posts helper seeds a user's posts, each sharing one
 * praisedBy list. Each test logs in, opens a page by route and checks its texts, its toasts and
 * the server's users, creatorIncome and videoCreators records. The sign-up tests reopen the page,
 * or change the server's user record after the page has loaded, to show that conditions are
 * enforced on the screen and by the server. They also show that a second sign-up adds no record.
 */
package com.dralania.mokeng.module.author

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The growth plan (/PAGE/author/growUp) with its tasks, and the video-creator sign-up (/PAGE/author/income/signUp). */
@RunWith(RobolectricTestRunner::class)
class AuthorGrowthTest : BackendTest() {

    private fun posts(userId: String, n: Int, praisedBy: String = "[]") {
        // Ids take the form "$userId-d$i", so they stay unique per user, and n = 0 adds nothing.
        // praisedBy is spliced in raw, so it must be a JSON array literal.
        for (i in 1..n) Goods.add("dynamics", """{"id":"$userId-d$i","userId":"$userId","content":"第${i}条","praisedBy":$praisedBy}""")
    }

    /** Twelve posts: level 2 with two rights, the three-post task done and its reward paid once over two reads. */
    @Test
    fun planAndTasksFollowOwnPosts() {
        posts("gpu1", 12)
        // Another user's post with ten praises, which must not count toward gpu1's level or tasks.
        Goods.add("dynamics", """{"id":"gpx","userId":"other","content":"别人的","praisedBy":["a","b","c","d","e","f","g","h","i","j"]}""")
        Goods.login("gpu1")
        val main = AppRun.launch()
        val plan = AppRun.open(main, "/PAGE/author/growUp")!!
        fun text(id: Int) = plan.findViewById<TextView>(id).text.toString()
        // Polled because the figures fill in after the page opens; the strings also show in the
        // failure message.
        assertTrue("plan: ${AppRun.texts(plan)}", AppRun.waitUntil { text(R.id.auction_growup_benefit_count) == "已解锁 2 项成长权益" })
        assertEquals("2个任务进行中", text(R.id.author_task_wip_count))
        assertTrue("plan: ${AppRun.texts(plan)}", Goods.shows(plan, "LV.2", "当前等级", "种草赏金", "未解锁"))

        AppRun.forgetStarted()
        plan.findViewById<View>(R.id.author_task_layout).performClick()
        val tasks = AppRun.next(AuthorTaskActivity::class.java)!!
        assertTrue("tasks: ${AppRun.texts(tasks)}", Goods.shows(tasks, "晒出你的收藏 3/3", "好内容会被看见 0/10", "共3个任务"))
        assertEquals("1", tasks.findViewById<TextView>(R.id.author_task_complete_count).text.toString())
        // The plan and the task page have both loaded by now, yet exactly one creatorIncome row,
        // for mission cm1, is expected: the reward is paid once.
        val paid = Trade.owned("creatorIncome", "gpu1")
        assertEquals(listOf("cm1"), paid.map { it.get("missionId").asString })
        assertEquals(5, BackendServer.find("users", "id", "gpu1").get("creatorMoney").asInt)

        AppRun.forgetStarted()
        // Takes the second task row; findViewHolderForAdapterPosition returns null for a row not
        // laid out, and the !! would then throw.
        val row = tasks.findViewById<RecyclerView>(R.id.author_task_recycler).findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.author_task_item_btn).performClick()
        // Only the intent for AuthorDataActivity is checked.
        assertNotNull(AppRun.nextIntent(AuthorDataActivity::class.java))
    }

    /** Unmet conditions and an unticked agreement are refused on the screen; the sign-up is taken once. */
    @Test
    fun videoSignUpNeedsConditionsAgreementAndIsTakenOnce() {
        posts("vsu1", 1)
        Goods.login("vsu1")
        val main = AppRun.launch()
        var page = AppRun.open(main, "/PAGE/author/income/signUp")!!
        assertTrue("sign-up: ${AppRun.texts(page)}", Goods.shows(page, "已发布1条", "未满足"))
        // One post leaves a condition unmet, so the tap is refused with a toast and nothing is
        // recorded.
        Goods.tap(page.findViewById(R.id.author_video_condition_btn))
        assertEquals("有条件不满足", ShadowToast.getTextOfLatestToast())

        // Brings vsu1 to three posts, a creators record and one follower, then reopens the page so
        // it reads the new figures.
        for (i in 2..3) Goods.add("dynamics", """{"id":"vsu1-d$i","userId":"vsu1","content":"又一条"}""")
        Goods.add("creators", """{"userId":"vsu1"}""")
        BackendServer.find("users", "id", "vsu1").add("followers", com.google.gson.JsonParser.parseString("""["f1"]"""))
        page = AppRun.open(main, "/PAGE/author/income/signUp")!!
        // The test waits for the button's alpha to reach 1 before tapping.
        assertTrue(AppRun.waitUntil { page.findViewById<View>(R.id.author_video_condition_btn).alpha == 1F })
        Goods.tap(page.findViewById(R.id.author_video_condition_btn))
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast())
        // Without the tick the tap is refused with 请先同意协议; with it the sign-up goes through and
        // the page finishes.
        page.findViewById<CheckBox>(R.id.author_video_condition_check_agreement).isChecked = true
        Goods.tap(page.findViewById(R.id.author_video_condition_btn))
        assertTrue(AppRun.waitUntil { page.isFinishing })
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, Trade.owned("videoCreators", "vsu1").size)

        // A third open for a user already signed up gets 已报名视频收益, and the count of records stays
        // 1.
        val again = AppRun.open(main, "/PAGE/author/income/signUp")!!
        assertTrue(AppRun.waitUntil { again.findViewById<View>(R.id.author_video_condition_btn).alpha == 1F })
        again.findViewById<CheckBox>(R.id.author_video_condition_check_agreement).isChecked = true
        Goods.tap(again.findViewById(R.id.author_video_condition_btn))
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "已报名视频收益" })
        assertEquals(1, Trade.owned("videoCreators", "vsu1").size)
    }

    /** The share of authors passed counts only those of the same level, by the tasks they finished. */
    @Test
    fun tasksRankAmongAuthorsOfTheSameLevel() {
        // rku1 and rko2 each get three posts with four praises, 12 in all, which shows as 10/10 on
        // the praise task; rko1 and rko3 get 1 and 12 posts with none.
        posts("rku1", 3, """["a","b","c","d"]""")
        posts("rko1", 1)
        posts("rko2", 3, """["a","b","c","d"]""")
        posts("rko3", 12)
        Goods.login("rku1")
        val tasks = AppRun.open(AppRun.launch(), "/PAGE/author/task")!!
        assertTrue("tasks: ${AppRun.texts(tasks)}", Goods.shows(tasks, "超过同等级50%的作者", "好内容会被看见 10/10"))
        assertEquals("2", tasks.findViewById<TextView>(R.id.author_task_complete_count).text.toString())
        // Two finished tasks leave rku1 with creatorMoney 8.
        assertEquals(8, BackendServer.find("users", "id", "rku1").get("creatorMoney").asInt)
    }

    /** A condition lost after the page loaded is still refused by the server. */
    @Test
    fun lapsedConditionRefusesVideoSignUp() {
        posts("lvu1", 3)
        Goods.add("creators", """{"userId":"lvu1"}""")
        Goods.login("lvu1")
        BackendServer.find("users", "id", "lvu1").add("followers", com.google.gson.JsonParser.parseString("""["f1"]"""))
        val page = AppRun.open(AppRun.launch(), "/PAGE/author/income/signUp")!!
        assertTrue(AppRun.waitUntil { page.findViewById<View>(R.id.author_video_condition_btn).alpha == 1F })
        // The follower is removed after the page showed the conditions met, so only the server's
        // own check can refuse the sign-up.
        BackendServer.find("users", "id", "lvu1").remove("followers")
        page.findViewById<CheckBox>(R.id.author_video_condition_check_agreement).isChecked = true
        Goods.tap(page.findViewById(R.id.author_video_condition_btn))
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "有条件不满足" })
        // No record is stored, and the page stays open.
        assertTrue(Trade.owned("videoCreators", "lvu1").isEmpty() && !page.isFinishing)
    }
}
