package com.dralania.mokeng.module.reply

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A comment's thread (/PAGE/product/reply/detail) lists the replies under that comment only. */
@RunWith(RobolectricTestRunner::class)
class ReplyThreadTest : BackendTest() {

    @Test
    fun threadListsItsReplies() {
        SocialRun.signIn("y9", "读者")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"y1","nickName":"楼主","avatar":""}"""))
        SocialRun.post("p-y1", "y1", "求推荐入门款")
        for ((id, parent, text) in listOf(Triple("r-y1", "0", "先买素组"), Triple("r-y2", "r-y1", "同意素组"), Triple("r-y3", "0", "另一条评论")))
            BackendServer.coll("replies").add(SocialRun.json("""{"id":"$id","targetId":"p-y1","parentId":"$parent","content":"$text","userId":"y1","createTimeStamp":1700000000000}"""))
        val reply = Reply().apply { id = "r-y1"; content = "先买素组"; userName = "楼主"; userId = "y1" }
        val main = SocialRun.main()
        val thread = SocialRun.route(main, "/PAGE/product/reply/detail") { it.withObject("KEY_OBJECT", reply) }
        assertTrue("thread: ${SocialRun.tree(thread)}", SocialRun.shows(thread, "同意素组"))
        assertFalse(AppRun.texts(thread).contains("另一条评论"))
    }
}
