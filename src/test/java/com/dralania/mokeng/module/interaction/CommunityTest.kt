package com.dralania.mokeng.module.interaction

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun.arr
import com.dralania.mokeng.module.interaction.SocialRun.json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The community tab (feed, hot topics, praise) and a post's detail with its comments. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest : BackendTest() {

    /** The second tab shows the recommended posts and hot topics; praising a post counts it on the server and on screen. */
    @Test
    fun communityTabShowsFeedAndPraises() {
        SocialRun.signIn("c1", "阿墨")
        BackendServer.coll("users").add(json("""{"id":"c2","nickName":"小雕","avatar":""}"""))
        BackendServer.coll("topics").add(json("""{"id":"tp-c1","name":"开箱晒图","type":1,"num":3}"""))
        val post = SocialRun.post("p-c1", "c2", "新到的机甲手办")
        val main = SocialRun.main()
        main.findViewById<TextView>(R.id.main_tab_interaction).performClick()

        assertTrue("feed and topics: ${SocialRun.tree(main)}", SocialRun.shows(main, "新到的机甲手办", "开箱晒图", main.getString(R.string.recommend)))
        SocialRun.find(main.window.decorView, R.id.interaction_item_praise_layout)!!.performClick()

        assertTrue(AppRun.waitUntil { arr(post, "praisedBy").toString() == "[\"c1\"]" })
        assertTrue("count shown: ${AppRun.texts(main)}", AppRun.waitUntil {
            (SocialRun.find(main.window.decorView, R.id.interaction_item_praise) as TextView?)?.text == "1" })
    }

    /** On a 360x740dp phone the tab's 发布 shows over its control, and a tap on it opens the new post screen. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun communityTabsPublishWordOpensTheNewPost() {
        SocialRun.signIn("c11", "阿墨")
        SocialRun.post("p-c11", "c11", "今天的涂装")
        val main = SocialRun.main()
        main.findViewById<TextView>(R.id.main_tab_interaction).performClick()
        assertTrue(SocialRun.shows(main, "今天的涂装", "发布"))
        val word = com.dralania.mokeng.module.mine.MineRun.withText(main.window.decorView, "发布")!! as TextView
        assertTrue(AppRun.onScreen(word) && AppRun.contrast(word) >= 3)
        AppRun.tap(main, "发布")
        assertTrue(AppRun.nextIntent(com.dralania.mokeng.module.dynamic.DynamicNewActivity::class.java) != null)
    }

    /** On the 推荐 feed a tap on a post's 评论 opens the post at its comments, the reply box ready (KEY_ATTACH). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun feedsCommentWordOpensThePostAtItsReplies() {
        SocialRun.signIn("c12", "阿墨")
        BackendServer.coll("users").add(json("""{"id":"c13","nickName":"小雕","avatar":""}"""))
        SocialRun.post("p-c12", "c13", "刚拼好的城堡", ""","commentNum":1""")
        BackendServer.coll("replies").add(json("""{"id":"r-c12","targetId":"p-c12","parentId":"0","content":"塔楼好壮观","userId":"c13","createTimeStamp":1700000000000}"""))
        val main = SocialRun.main()
        main.findViewById<TextView>(R.id.main_tab_interaction).performClick()
        assertTrue(SocialRun.shows(main, "刚拼好的城堡", "评论"))
        AppRun.forgetStarted()
        AppRun.tap(main, "评论")
        val detail = AppRun.next(InteractionDetailActivity::class.java)!!
        assertTrue("post and comment: ${AppRun.texts(detail)}", SocialRun.shows(detail, "刚拼好的城堡", "塔楼好壮观"))
        assertTrue(detail.findViewById<EditText>(R.id.reply_bottom_send).isFocused)
    }

    /** The detail route shows the post and its comments; sending a comment adds it and counts it on the post. */
    @Test
    fun detailShowsCommentsAndSendsOne() {
        SocialRun.signIn("c3", "阿墨")
        BackendServer.coll("users").add(json("""{"id":"c4","nickName":"小雕","avatar":""}"""))
        val post = SocialRun.post("p-c2", "c4", "喷涂完成的高达", ""","commentNum":1""")
        BackendServer.coll("replies").add(json("""{"id":"r-c1","targetId":"p-c2","parentId":"0","content":"颜色真漂亮","userId":"c4","createTimeStamp":1700000000000}"""))
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/interaction/detail") { it.withString("KEY_ID", "p-c2") }

        assertTrue("post and comment: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "喷涂完成的高达", "颜色真漂亮"))
        val comments = detail.findViewById<android.view.ViewGroup>(R.id.interaction_detail_indicator_reply_layout)   // the comments tab, tapped
        assertTrue(AppRun.onScreen(comments, scrolled = true) && AppRun.texts(comments).contains(detail.getString(R.string.comment)))
        val titles = AppRun.stripTitles(detail.window.decorView)   // 默认, 最新, 最早 white on their dark strip
        assertTrue("$titles", titles.keys.containsAll(listOf("默认", "最新", "最早")) && titles.values.all { it >= 3 })
        val box = detail.findViewById<EditText>(R.id.reply_bottom_send)
        box.setText("求教程")
        box.onEditorAction(EditorInfo.IME_ACTION_SEND)

        assertTrue(AppRun.waitUntil { BackendServer.coll("replies").any { it.asJsonObject["content"].asString == "求教程" } })
        assertEquals(2, post["commentNum"].asInt)
        assertTrue("new comment listed: ${AppRun.texts(detail)}", SocialRun.shows(detail, "求教程"))
    }

    /** The follow page lists only the posts of followed authors; following from a post's detail adds its author there. */
    @Test
    fun followPageListsFollowedAuthorsOnly() {
        SocialRun.signIn("c5", "阿墨")
        BackendServer.coll("users").add(json("""{"id":"c6","nickName":"老涂","avatar":"","followers":["c5"]}"""))
        BackendServer.coll("users").add(json("""{"id":"c7","nickName":"路人","avatar":""}"""))
        SocialRun.post("p-c6", "c6", "关注的人发的帖")
        SocialRun.post("p-c7", "c7", "没关注的人发的帖")
        val main = SocialRun.main()
        main.findViewById<TextView>(R.id.main_tab_interaction).performClick()
        assertTrue(SocialRun.shows(main, main.getString(R.string.follow)))
        SocialRun.tapText(main, main.getString(R.string.follow))
        assertTrue("followed: ${AppRun.texts(main)}", SocialRun.shows(main, "关注的人发的帖"))

        val detail = SocialRun.route(main, "/PAGE/interaction/detail") { it.withString("KEY_ID", "p-c7") }
        assertTrue(SocialRun.shows(detail, "没关注的人发的帖"))
        detail.findViewById<TextView>(R.id.interaction_follow).performClick()
        assertTrue("follow recorded", AppRun.waitUntil { arr(BackendServer.find("users", "id", "c7"), "followers").toString() == "[\"c5\"]" })
        assertTrue(AppRun.waitUntil { detail.findViewById<TextView>(R.id.interaction_follow).text == detail.getString(R.string.already_follow) })
    }

    /** The experts page lists the users marked expert (the most followed first), not the others. */
    @Test
    fun expertsPageListsExperts() {
        SocialRun.signIn("c8", "阿墨")
        BackendServer.coll("users").add(json("""{"id":"c9","nickName":"涂装大神","avatar":"","intro":"十年涂装","expert":1,"followers":["c8"]}"""))
        BackendServer.coll("users").add(json("""{"id":"c10","nickName":"普通玩家","avatar":""}"""))
        val experts = SocialRun.route(SocialRun.main(), "/PAGE/interaction/expert")
        assertTrue("experts: ${AppRun.texts(experts)}", SocialRun.shows(experts, "涂装大神", "十年涂装", experts.getString(R.string.already_follow)))
        assertTrue(!AppRun.texts(experts).contains("普通玩家"))
    }
}
