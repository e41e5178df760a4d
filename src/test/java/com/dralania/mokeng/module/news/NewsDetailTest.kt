package com.dralania.mokeng.module.news

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import stubs.server.BackendServer

/** A news item (a post marked isKl) opens in the news detail route with its text and product. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest : BackendTest() {

    /** On a 360x740dp phone: the item, its reply count in its row, and the bar's 图片 and 点赞 (a tap on 点赞 praises it). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun newsDetailShowsTheItem() {
        SocialRun.signIn("n0", "读者")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"n1","nickName":"模坑快讯","avatar":""}"""))
        val post = SocialRun.post("p-n1", "n1", "夏季新品发布会定档", ""","isKl":1,"pName":"限定机甲","pId":"pr-n1","commentNum":2""")
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/news/detail") { it.withString("KEY_ID", "p-n1") }
        assertTrue("news shown: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "夏季新品发布会定档", "限定机甲", "模坑快讯", "2条回复"))
        assertTrue(AppRun.onScreen(detail.findViewById(R.id.news_detail_reply_count), scrolled = true))
        assertTrue("no input field that nothing reads", detail.findViewById<android.view.View>(R.id.ed_input) == null)
        for (w in listOf("图片", "点赞")) assertTrue(w, AppRun.onScreen(MineRun.withText(detail.window.decorView, w)!!))
        AppRun.tap(detail, "点赞")
        assertTrue(AppRun.waitUntil { SocialRun.arr(post, "praisedBy").toString() == "[\"n0\"]" })
    }

    /** A studio notice (news detail of type 2) shows its text and author. */
    @Test
    fun studioNoticeDetailShowsTheNotice() {
        val detail = SocialRun.route(SocialRun.main(), "/PAGE/news/detail") { it.withString("KEY_ID", "sn1").withInt("KEY_TYPE", 2) }
        assertTrue("notice shown: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "夏季新品将于下月发售，敬请期待。", "模坑玩家"))
    }

    /** The home page's 快讯 tab (MallNewsFragment) lists the news. */
    @Test
    fun homeNewsTabListsTheNews() {
        val main = SocialRun.main()
        assertTrue(SocialRun.shows(main, "快讯"))
        SocialRun.tapText(main, "快讯")
        lateinit var news: MallNewsFragment
        assertTrue(AppRun.waitUntil { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MallNewsFragment>().firstOrNull()?.also { news = it }?.view != null })
        val list = news.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.dralania.mokeng.R.id.recyclerView)
        assertTrue("news: ${AppRun.texts(news.requireView())}", AppRun.waitUntil { list.adapter!!.itemCount == 2 && AppRun.texts(list).contains("模坑玩家") })
    }
}
