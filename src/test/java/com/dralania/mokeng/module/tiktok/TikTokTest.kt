package com.dralania.mokeng.module.tiktok

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import com.dralania.mokeng.module.mine.MineRun
import com.luck.picture.lib.PictureStandInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The short-video feed opens on the chosen video, with its author and counts, its page filling the screen. */
@RunWith(RobolectricTestRunner::class)
class TikTokTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun videoFeedStartsOnTheChosenVideo() {
        BackendServer.coll("users").add(SocialRun.json("""{"id":"v1","nickName":"视频达人","avatar":""}"""))
        SocialRun.post("p-v1", "v1", "旋转展示", ""","title":"旋转展示","videoUrl":"http://127.0.0.1/v1.mp4","commentNum":7""")
        SocialRun.post("p-v2", "v1", "纯文字不进视频流")
        val main = SocialRun.main()
        // the home settled first: its pager's first page selection pauses whatever video plays (MainFragment)
        assertTrue(AppRun.waitUntil { AppRun.texts(main).contains("热推商品") })
        val video = SocialRun.route(main, "/PAGE/interaction/tiktok") { it.withString("KEY_ID", "p-v1").withInt("KEY_TYPE", 3) }
        assertTrue("video: ${SocialRun.tree(video)}", SocialRun.shows(video, "旋转展示", "视频达人", "7"))
        // the video's page fills the screen between 返回 and 评论, with its own player (the one the screen plays)
        val list = video.findViewById<RecyclerView>(R.id.interaction_tiktok_recycler)
        val page = list.getChildAt(0)
        assertTrue(AppRun.onScreen(page.findViewById(R.id.interaction_tiktok_item_videoplayer)))
        assertEquals(video.findViewById<View>(android.R.id.content).height,
            video.findViewById<View>(R.id.interaction_tiktok_back).height + page.height + video.findViewById<View>(R.id.interaction_tiktok_bottom_layout).height)
        // loading or playing, the player hides its start control, and 播放 (on the control's own image) goes with it
        val jz = page.findViewById<JzvdStdTikTok>(R.id.interaction_tiktok_item_videoplayer)
        assertTrue("state ${jz.state}", AppRun.waitUntil { jz.state in 1..5 && !jz.startButton.isShown })
        assertFalse(AppRun.texts(video).toString(), AppRun.texts(video).contains("播放"))
    }

    /** The video's 评论 screen on a 360x740dp phone: the comments under 评论 with its count (a tap on the word keeps the
     *  screen open), and its bar one low row of 图片 (a tap opens the picker) and the input. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun commentScreenShowsItsCountAndBar() {
        SocialRun.signIn("v4", "阿墨")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"v3","nickName":"剪辑师","avatar":""}"""))
        SocialRun.post("p-v3", "v3", "旋转展示", ""","title":"旋转展示","videoUrl":"http://127.0.0.1/v3.mp4","commentNum":1""")
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-v3","targetId":"p-v3","parentId":"0","content":"转得真稳","userId":"v3","createTimeStamp":1700000000000}"""))
        val main = SocialRun.main()
        assertTrue(AppRun.waitUntil { AppRun.texts(main).contains("热推商品") })
        val video = SocialRun.route(main, "/PAGE/interaction/tiktok") { it.withString("KEY_ID", "p-v3").withInt("KEY_TYPE", 3) }
        assertTrue(SocialRun.shows(video, "旋转展示"))
        AppRun.forgetStarted()
        AppRun.tap(video.findViewById<View>(R.id.interaction_tiktok_bottom_layout), "评论")
        val sheet = AppRun.next(TikTokCommentActivity::class.java)!!
        assertTrue("comments: ${SocialRun.tree(sheet)}", SocialRun.shows(sheet, "转得真稳"))
        val head = sheet.findViewById<View>(R.id.interaction_detail_indicator_reply_layout).parent as View
        assertEquals(listOf("评论", "1"), AppRun.texts(head))
        AppRun.tap(head, "评论")
        assertFalse(sheet.isFinishing)   // the word's control took the tap (a tap nothing takes closes the screen)
        val bar = sheet.findViewById<View>(R.id.reply_bottom_image).parent.parent as View
        assertTrue("bar ${bar.height}px", bar.height <= 56 * bar.resources.displayMetrics.density
            && AppRun.onScreen(MineRun.withText(bar, "图片")!!) && AppRun.onScreen(sheet.findViewById(R.id.reply_bottom_send)))
        AppRun.tap(bar, "图片")
        assertNotNull(AppRun.next(PictureStandInActivity::class.java))   // the picker opens
    }
}
