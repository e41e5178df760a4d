package com.dralania.mokeng.module.tiktok

import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.interaction.SocialRun
import android.view.ViewGroup
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The short-video feed opens on the chosen video, with its author and counts. */
@RunWith(RobolectricTestRunner::class)
class TikTokTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun videoFeedStartsOnTheChosenVideo() {
        BackendServer.coll("users").add(SocialRun.json("""{"id":"v1","nickName":"视频达人","avatar":""}"""))
        SocialRun.post("p-v1", "v1", "旋转展示", ""","title":"旋转展示","videoUrl":"http://127.0.0.1/v1.mp4","commentNum":7""")
        SocialRun.post("p-v2", "v1", "纯文字不进视频流")
        val main = SocialRun.main()
        val video = SocialRun.route(main, "/PAGE/interaction/tiktok") { it.withString("KEY_ID", "p-v1").withInt("KEY_TYPE", 3) }
        assertTrue("video: ${SocialRun.tree(video)}", SocialRun.shows(video, "旋转展示", "视频达人", "7"))
        // loading or playing, the player hides its start control, and 播放 (on the control's own image) goes with it
        val jz = video.findViewById<ViewGroup>(R.id.interaction_tiktok_recycler).getChildAt(0)
            .findViewById<JzvdStdTikTok>(R.id.interaction_tiktok_item_videoplayer)
        assertTrue("state ${jz.state}", AppRun.waitUntil { jz.state in 1..5 && !jz.startButton.isShown })
        assertFalse(AppRun.texts(video).toString(), AppRun.texts(video).contains("播放"))
    }
}
