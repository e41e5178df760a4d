/*
 * Two tests reach the seeding-bounty income page through PageUtils.actionJump with action 40, not
 * by route, and read its figures and its list of posts. The seeded creatorIncome rows differ in
 * owner, post, type and age. The expected totals therefore show which rows count: only type-less
 * rows of the user's own posts, with yesterday's kept apart.
 */
package com.dralania.mokeng.module.author

import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The seeding-bounty income (/PAGE/author/income/reward, action 40 of the creator's tasks): the bounty of the
 *  user's own posts only, in all and yesterday, and each post that earned it. */
@RunWith(RobolectricTestRunner::class)
class AuthorRewardTest : BackendTest() {

    @Test
    fun bountyOfOwnPostsIsSummedAndListed() {
        // One day in milliseconds.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        Goods.add("dynamics", """{"id":"rd1","userId":"aru1","content":"这台扎古值得入","readNum":5,"createTimeStamp":1700000000000}""")
        Goods.add("dynamics", """{"id":"rd2","userId":"aru1","content":"没人买的安利","readNum":1}""")
        // Of the four rows, the 12.5 of yesterday and the 7.5 of ten days back count, giving 20 in
        // all and 12.5 yesterday. The 99 of type 1 and the 50 of another user are left out.
        Goods.add("creatorIncome", """{"userId":"aru1","dynamicId":"rd1","money":12.5,"time":${now - day}}""")
        Goods.add("creatorIncome", """{"userId":"aru1","dynamicId":"rd1","money":7.5,"time":${now - 10 * day}}""")
        Goods.add("creatorIncome", """{"userId":"aru1","dynamicId":"rd1","type":1,"money":99,"time":${now - day}}""")
        Goods.add("creatorIncome", """{"userId":"other","dynamicId":"rd9","money":50,"time":${now - day}}""")
        Goods.login("aru1")
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.actionJump(main, 40)
        val reward = AppRun.next(AuthorIncomeRewardActivity::class.java)!!
        fun text(id: Int) = reward.findViewById<TextView>(id).text.toString()
        // rd1 has two counted rows, so it reads 种草人数：2 and 种草收益：12.5 + 7.5 = 20元.
        assertTrue("reward: ${AppRun.texts(reward)}", Goods.shows(reward, "这台扎古值得入", "发布日期 2023-11-1", "种草人数：2      种草收益：20元"))
        // The result of waitUntil is not asserted; the assertions after it check the figures.
        AppRun.waitUntil { text(R.id.author_center_income_total).isNotEmpty() }   // the figures come on their own
        assertEquals(listOf("种草赏金", "20", "12.5", "1"), listOf(text(R.id.header_title), text(R.id.author_income_available_money),
            text(R.id.author_income_yesterday_increase), text(R.id.author_center_income_total)))
        // rd2 earned nothing, so it is not listed.
        assertFalse(AppRun.texts(reward).any { it.contains("没人买的安利") })
    }

    /** A post without pictures (an empty picUrls, as the studio's notices have) is listed with the bounty it earned. */
    @Test
    fun postWithoutPicturesIsListed() {
        // An empty picUrls array must still give a row, with the single 3 it earned.
        Goods.add("dynamics", """{"id":"rp1","userId":"aru2","content":"纯文字的安利","picUrls":[],"readNum":2,"createTimeStamp":1700000000000}""")
        Goods.add("creatorIncome", """{"userId":"aru2","dynamicId":"rp1","money":3,"time":${System.currentTimeMillis() - 86_400_000L}}""")
        Goods.login("aru2")
        val main = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.actionJump(main, 40)
        val reward = AppRun.next(AuthorIncomeRewardActivity::class.java)!!
        assertTrue("reward: ${AppRun.texts(reward)}", Goods.shows(reward, "纯文字的安利", "种草收益：3元"))
    }
}
