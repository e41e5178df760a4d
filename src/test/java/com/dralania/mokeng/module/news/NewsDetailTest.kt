package com.dralania.mokeng.module.news

import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A news item (a post marked isKl) opens in the news detail route with its text and product. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest : BackendTest() {

    @Test
    fun newsDetailShowsTheItem() {
        BackendServer.coll("users").add(SocialRun.json("""{"id":"n1","nickName":"模坑快讯","avatar":""}"""))
        SocialRun.post("p-n1", "n1", "夏季新品发布会定档", ""","isKl":1,"pName":"限定机甲","pId":"pr-n1"""")
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/news/detail") { it.withString("KEY_ID", "p-n1") }
        assertTrue("news shown: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "夏季新品发布会定档", "限定机甲", "模坑快讯"))
    }
}
