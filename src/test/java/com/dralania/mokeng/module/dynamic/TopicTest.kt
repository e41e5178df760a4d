/*
 * Covers two topic screens. The first test seeds two topics and one post in each, opens the
 * all-topics route, and taps one topic; the detail must list only that topic's post. The second
 * test types part of one topic's name into the search box, expects the other topic to drop out,
 * then clears the box and expects both again.
 */
package com.dralania.mokeng.module.dynamic

import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** All topics, searched by name, and a topic's detail with only the posts under that topic. */
@RunWith(RobolectricTestRunner::class)
class TopicTest : BackendTest() {

    @Test
    fun allTopicsOpenATopicWithItsPosts() {
        // Seeds the author of both posts below.
        BackendServer.coll("users").add(SocialRun.json("""{"id":"t1","nickName":"涂装师","avatar":""}"""))
        BackendServer.coll("topics").add(SocialRun.json("""{"id":"tp-t1","name":"涂装教程","type":1,"num":1}"""))
        BackendServer.coll("topics").add(SocialRun.json("""{"id":"tp-t2","name":"拆盒测评","type":1,"num":1}"""))
        // The fourth argument is a JSON fragment beginning with a comma. It carries topicId, which
        // ties this post to 涂装教程.
        SocialRun.post("p-t1", "t1", "分色遮盖的技巧", ""","topicId":"tp-t1"""")
        SocialRun.post("p-t2", "t1", "这盒板件很多", ""","topicId":"tp-t2"""")
        val main = SocialRun.main()
        val all = SocialRun.route(main, "/PAGE/dynamic/all/topic")
        assertTrue("topics: ${SocialRun.tree(all)}", SocialRun.shows(all, "涂装教程", "拆盒测评"))

        // Tapping the topic's name starts its detail screen, which AppRun.next() then returns.
        SocialRun.tapText(all, "涂装教程")
        val detail = AppRun.next()!!
        assertTrue("topic posts: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "分色遮盖的技巧"))
        // The post filed under 拆盒测评 must not leak into this topic's detail.
        assertFalse(AppRun.texts(detail).contains("这盒板件很多"))
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun aSearchOnAllTopicsListsTheTopicsThatMatch() {
        BackendServer.coll("topics").add(SocialRun.json("""{"id":"tp-s1","name":"旧化技法","type":1,"num":1}"""))
        BackendServer.coll("topics").add(SocialRun.json("""{"id":"tp-s2","name":"改件分享","type":1,"num":1}"""))
        val all = SocialRun.route(SocialRun.main(), "/PAGE/dynamic/all/topic")
        assertTrue("topics: ${SocialRun.tree(all)}", SocialRun.shows(all, "旧化技法", "改件分享"))

        val search = all.findViewById<EditText>(R.id.interaction_topic_search)
        assertEquals("搜索话题", search.hint.toString())
        // "旧化" is only part of a name. It matches 旧化技法 and not 改件分享.
        search.setText("旧化")
        // Polls because the filtered list updates after the text changes. It passes only once the
        // match is present and the other topic is gone.
        assertTrue("searched: ${SocialRun.tree(all)}", AppRun.waitUntil { AppRun.texts(all).let { "旧化技法" in it && "改件分享" !in it } })

        search.setText("")   // an emptied search lists all topics again
        assertTrue("emptied: ${SocialRun.tree(all)}", SocialRun.shows(all, "旧化技法", "改件分享"))
    }
}
