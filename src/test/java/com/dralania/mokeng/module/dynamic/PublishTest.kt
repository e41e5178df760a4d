package com.dralania.mokeng.module.dynamic

import android.widget.EditText
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Publishing a post from the community tab's add button route. */
@RunWith(RobolectricTestRunner::class)
class PublishTest : BackendTest() {

    /** An empty text is refused on the screen and nothing is sent; a written one becomes the user's post, with the
     *  title typed into 标题 cut to its first 20 characters. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun publishesTextPostAfterEmptyOneIsRefused() {
        SocialRun.signIn("w1", "阿墨")
        val main = SocialRun.main()
        val screen = SocialRun.route(main, "/PAGE/dynamic/new")
        val before = BackendServer.coll("dynamics").size()
        // nothing attached yet: no 删除 nor empty slot; 发布 stays in the window of a 360x740dp phone
        assertFalse(AppRun.texts(screen).toString(), AppRun.texts(screen).contains("删除"))
        assertTrue(AppRun.onScreen(screen.findViewById(R.id.interaction_new_publish)))

        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()
        AppRun.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.dynamic_content_not_been_added), ShadowToast.getTextOfLatestToast())

        val title = screen.findViewById<EditText>(R.id.reply_new_title)
        assertEquals("标题", title.hint.toString())
        assertTrue(AppRun.onScreen(title))
        title.setText("新原型开箱：白蓝配色的机甲，附上涂装前后的对比")
        screen.findViewById<EditText>(R.id.reply_new_content).setText("今天入手新原型")
        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()
        assertTrue("post saved", AppRun.waitUntil { BackendServer.coll("dynamics").size() == before + 1 })
        val post = BackendServer.coll("dynamics").last().asJsonObject
        assertEquals("今天入手新原型", post["content"].asString)
        assertEquals("新原型开箱：白蓝配色的机甲，附上涂装前后", post["title"].asString)
        assertEquals("w1", post["userId"].asString)
    }

    private fun sheet(screen: android.app.Activity, tag: String, shows: String): androidx.fragment.app.DialogFragment {
        lateinit var found: androidx.fragment.app.DialogFragment
        assertTrue("sheet $tag", AppRun.waitUntil {   // of the sheets under [tag], the one showing [shows]
            (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.lastOrNull { f -> f.tag == tag &&
                f.view?.let { it.isShown && AppRun.texts(it).contains(shows) } == true }?.also { found = it as androidx.fragment.app.DialogFragment } != null })
        return found
    }

    /** Taps the list row under root that shows text. */
    private fun tapRow(root: android.view.View, text: String) {
        var v: android.view.View = com.dralania.mokeng.module.login.Screens.find(root, android.widget.TextView::class.java) { it.isShown && it.text.toString() == text }!!
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as android.view.View
        v.performClick()
    }

    /** A vote typed into the vote sheet (title and two options) is published with the post. */
    @Test
    fun publishesAVoteTypedInTheSheet() {
        SocialRun.signIn("w3", "阿墨")
        val screen = SocialRun.route(SocialRun.main(), "/PAGE/dynamic/new")
        screen.findViewById<android.view.View>(R.id.interaction_new_btn_vote).performClick()
        val vote = sheet(screen, "Dynamic_Vote", "添加选项").requireView()
        vote.findViewById<EditText>(R.id.interaction_new_vote_title).setText("最想要的配色")
        vote.findViewById<EditText>(R.id.interaction_new_vote_option1).setText("白蓝")
        vote.findViewById<EditText>(R.id.interaction_new_vote_option2).setText("全黑")
        vote.findViewById<android.view.View>(R.id.dynamic_product_submit).performClick()
        assertTrue("the attached vote can be deleted", AppRun.waitUntil { AppRun.onScreen(screen.findViewById(R.id.interaction_new_vote_delete), scrolled = true) })
        screen.findViewById<EditText>(R.id.reply_new_content).setText("投个票吧")
        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("dynamics", "content", "投个票吧") != null })
        val v = BackendServer.find("dynamics", "content", "投个票吧")!!.getAsJsonObject("vote")
        assertEquals("最想要的配色", v["name"].asString)
        assertEquals(listOf("白蓝", "全黑"), v.getAsJsonArray("optionList").map { it.asJsonObject["name"].asString })
    }

    /** The album picker lists the user's albums (a second one of the same name is refused); the product picker their
     *  products on sale; the post is filed in the album with the product attached, and the feed shows it without a refresh. */
    @Test
    fun publishesIntoAnAlbumWithAProductAndTheFeedShowsIt() {
        SocialRun.signIn("w2", "阿墨")
        BackendServer.coll("albums").add(SocialRun.json("""{"id":"al-w2","userId":"w2","name":"我的机甲"}"""))
        BackendServer.coll("products").add(SocialRun.json("""{"id":"pr-w2","userId":"w2","name":"自营机甲","price":"88.00","presentPrice":"88.00","stock":1,"state":1,"type":1,"coverPic":""}"""))
        val main = SocialRun.main()
        main.findViewById<android.widget.TextView>(R.id.main_tab_interaction).performClick()
        val screen = SocialRun.route(main, "/PAGE/dynamic/new")
        // the user's albums come while the page shows its progress; the sheet lists those come when it opens
        assertTrue(AppRun.waitUntil { !AppRun.loading() })

        screen.findViewById<android.view.View>(R.id.interaction_new_btn_album).performClick()
        val albums = sheet(screen, "Dynamic_Product", "我的机甲")
        albums.requireView().findViewById<android.view.View>(R.id.dynamic_product_submit).performClick()
        val create = sheet(screen, "Dynamic_Product", "创建").requireView()
        create.findViewById<EditText>(R.id.dynamic_product_edit).setText("我的机甲")
        create.findViewById<android.view.View>(R.id.dynamic_product_submit).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "已有同名合集" })
        create.findViewById<android.view.View>(R.id.dynamic_product_cancel).performClick()
        screen.findViewById<android.view.View>(R.id.interaction_new_btn_album).performClick()
        tapRow(sheet(screen, "Dynamic_Product", "我的机甲").requireView(), "我的机甲")
        assertTrue(AppRun.waitUntil { screen.findViewById<android.widget.TextView>(R.id.interaction_new_btn_album).text == "我的机甲" })

        screen.findViewById<android.view.View>(R.id.interaction_new_btn_product).performClick()
        val products = sheet(screen, "Dynamic_Product", "自营机甲")
        tapRow(products.requireView(), "自营机甲")
        products.requireView().findViewById<android.view.View>(R.id.dynamic_product_submit).performClick()
        screen.findViewById<EditText>(R.id.reply_new_content).setText("新收的机甲")
        screen.findViewById<android.view.View>(R.id.interaction_new_publish).performClick()

        assertTrue(AppRun.waitUntil { BackendServer.find("dynamics", "content", "新收的机甲") != null })
        val post = BackendServer.find("dynamics", "content", "新收的机甲")!!
        assertEquals("al-w2", post["collectId"].asString)
        assertEquals(listOf("自营机甲", "阿墨"), listOf("name", "userName").map { post.getAsJsonArray("relationObjList")[0].asJsonObject[it].asString })
        assertTrue("feed: ${AppRun.texts(main)}", SocialRun.shows(main, "新收的机甲"))
    }

    /** Send pressed again after the cover's upload failed sends the cover once: the post gets its one cover URL. */
    @Test
    fun videoPostSentAgainAfterAFailedCoverUploadHasOneCover() {
        SocialRun.signIn("w4", "阿墨")
        val cover = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "cover-w4.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val screen = SocialRun.route(SocialRun.main(), "/PAGE/dynamic/new/Video") {
            it.withString("KEY_OBJECT", """{"outputPath":"/sdcard/w4.mp4"}""").withString("KEY_URL", cover.absolutePath)
        } as DynamicNewVideoActivity
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() != null })   // the stand-in's video upload fails
        screen.send(com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef.TXPublishResult().apply { videoURL = "https://video.example/w4.mp4"; coverURL = "" })
        val taken = SocialRun.json("""{"name":"image/dynamiccover-w4.jpg"}""").also { BackendServer.coll("uploads").add(it) }
        screen.findViewById<EditText>(R.id.reply_new_content).setText("新拍的视频")
        screen.findViewById<android.view.View>(R.id.header_corner).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "文件已存在" })
        BackendServer.coll("uploads").remove(taken)
        screen.findViewById<android.view.View>(R.id.header_corner).performClick()
        assertTrue(AppRun.waitUntil { BackendServer.find("dynamics", "content", "新拍的视频") != null })
        assertEquals("https://oss-bucket.example/image/dynamiccover-w4.jpg", BackendServer.find("dynamics", "content", "新拍的视频")!!["videoSnapshot"].asString)
    }
}
