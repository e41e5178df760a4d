/*
 * Tests the single-comment thread screen. It is opened by route with a Reply object as KEY_OBJECT,
 * while the comment's replies are seeded in the backend's replies collection. The first test
 * checks that only answers whose parentId is the comment are listed. The second sends an answer
 * from the thread's input box and checks where it is stored and that the post's comment count
 * rises.
 */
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
        // y9 only reads the thread; y1 owns the post and writes every comment.
        SocialRun.signIn("y9", "读者")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"y1","nickName":"楼主","avatar":""}"""))
        SocialRun.post("p-y1", "y1", "求推荐入门款")
        // r-y2 answers r-y1. r-y3 is another top-level comment on the same post, so it must stay
        // out of r-y1's thread.
        for ((id, parent, text) in listOf(Triple("r-y1", "0", "先买素组"), Triple("r-y2", "r-y1", "同意素组"), Triple("r-y3", "0", "另一条评论")))
            BackendServer.coll("replies").add(SocialRun.json("""{"id":"$id","targetId":"p-y1","parentId":"$parent","content":"$text","userId":"y1","createTimeStamp":1700000000000}"""))
        // Only id, content, author name and author id are set; the thread loads its replies by
        // this id.
        val reply = Reply().apply { id = "r-y1"; content = "先买素组"; userName = "楼主"; userId = "y1" }
        val main = SocialRun.main()
        val thread = SocialRun.route(main, "/PAGE/product/reply/detail") { it.withObject("KEY_OBJECT", reply) }
        assertTrue("thread: ${SocialRun.tree(thread)}", SocialRun.shows(thread, "同意素组"))
        assertFalse(AppRun.texts(thread).contains("另一条评论"))
        // a comment without a video shows no video picture
        assertFalse(thread.findViewById<android.view.View>(com.dralania.mokeng.R.id.reply_detail_video_pic).isShown)
    }

    /** An answer typed in the thread is kept under that comment (level 1, targetId the comment) and listed there. */
    @Test
    fun answerInThreadIsSavedUnderTheComment() {
        SocialRun.signIn("y8", "读者")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"y7","nickName":"楼主","avatar":""}"""))
        val post = SocialRun.post("p-y7", "y7", "新手求助")
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-y7","targetId":"p-y7","parentId":"0","content":"先看说明书","userId":"y7","createTimeStamp":1700000000000}"""))
        val reply = Reply().apply { id = "r-y7"; content = "先看说明书"; userName = "楼主"; userId = "y7" }
        val thread = SocialRun.route(SocialRun.main(), "/PAGE/product/reply/detail") { it.withObject("KEY_OBJECT", reply) }
        // The input box has no send button here: sending is triggered by the editor's IME send
        // action.
        val box = thread.findViewById<android.widget.EditText>(com.dralania.mokeng.R.id.reply_bottom_send)
        box.setText("谢谢指点")
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        // The answer is polled in the backend until it is stored with parentId r-y7.
        assertTrue(AppRun.waitUntil { BackendServer.find("replies", "content", "谢谢指点")?.get("parentId")?.asString == "r-y7" })
        // The post returned by SocialRun.post is read after the send: its commentNum must have
        // risen from none to 1.
        assertTrue(post["commentNum"].asInt == 1)
        assertTrue("thread: ${AppRun.texts(thread)}", SocialRun.shows(thread, "谢谢指点"))
    }
}
