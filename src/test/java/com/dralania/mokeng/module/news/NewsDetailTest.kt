package com.dralania.mokeng.module.news

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.interaction.SocialRun
import com.luck.picture.lib.PictureStandInActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A news item (a post marked isKl) opens in the news detail route with its text and product. */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest : BackendTest() {

    /** On a 360x740dp phone: the item's text on the first screen, its replies below the count row, and the bar's 图片 and
     *  点赞 in one low row with the input (a tap on 点赞 praises it, on 图片 opens the picker); an empty reply is refused,
     *  a reply scrolls the page to the count row. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun newsDetailShowsTheItem() {
        SocialRun.signIn("n0", "读者")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"n1","nickName":"模坑快讯","avatar":""}"""))
        val post = SocialRun.post("p-n1", "n1", "夏季新品发布会定档", ""","isKl":1,"pName":"限定机甲","pId":"pr-n1","commentNum":8""")
        for (i in 1..8) BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-n$i","targetId":"pr-n1","parentId":"0","content":"第${i}条回复","userId":"n1","createTimeStamp":170000000000$i}"""))
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/news/detail") { it.withString("KEY_ID", "p-n1") }
        assertTrue("news shown: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "夏季新品发布会定档", "限定机甲", "模坑快讯", "8条回复", "第8条回复"))
        assertTrue(AppRun.onScreen(detail.findViewById(R.id.news_detail_content)))
        val count = detail.findViewById<View>(R.id.news_detail_reply_count_layout)
        fun y(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        assertTrue(y(MineRun.withText(detail.window.decorView, "第8条回复")!!) >= y(count) + count.height)   // the newest reply under the count
        assertTrue(AppRun.onScreen(detail.findViewById(R.id.news_detail_reply_count), scrolled = true))
        assertTrue("no input field that nothing reads", detail.findViewById<View>(R.id.ed_input) == null)
        val bar = mapOf("图片" to R.id.reply_bottom_image, "点赞" to R.id.reply_bottom_praise).mapValues { (w, id) -> detail.findViewById<View>(id).parent as View }
        for ((w, frame) in bar) assertTrue(w, AppRun.onScreen(MineRun.withText(frame, w)!!))   // the replies have their own 点赞
        val row = bar.getValue("点赞").parent as View   // one row: as tall as its tallest control, the input (a 48dp touch row)
        assertTrue("bar ${row.height}px", row.height <= 56 * row.resources.displayMetrics.density && AppRun.onScreen(detail.findViewById(R.id.reply_bottom_send)))
        AppRun.tap(bar.getValue("点赞"), "点赞")
        assertTrue(AppRun.waitUntil { SocialRun.arr(post, "praisedBy").toString() == "[\"n0\"]" })

        val send = detail.findViewById<EditText>(R.id.reply_bottom_send)
        send.onEditorAction(EditorInfo.IME_ACTION_SEND)   // nothing typed
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入评论内容" && BackendServer.coll("replies").size() == 8 })
        send.setText("期待发布会")
        send.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val scroll = detail.findViewById<View>(R.id.news_detail_scroll)
        val replies = detail.findViewById<View>(R.id.recyclerView)
        // the host draws no frames: each look steps the scroll's animation as a drawn frame does
        assertTrue(AppRun.waitUntil { scroll.computeScroll()
            AppRun.texts(replies).contains("期待发布会") && AppRun.texts(count).contains("9条回复") && scroll.scrollY == count.top })
        AppRun.tap(bar.getValue("图片"), "图片")
        assertNotNull(AppRun.next(PictureStandInActivity::class.java))   // the picker opens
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
