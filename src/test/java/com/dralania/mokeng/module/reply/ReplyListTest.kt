/*
 * Tests the review screens: the product review list and its new-review page, the reviews on the
 * product page, and removal of a hot reply on a ReplyEvent. Every test seeds the single replies
 * collection in the backend. A parentId of "0" marks a top-level review, and any other parentId
 * points to the review being answered. The list is checked both through shown text and through the
 * adapter's Reply data.
 */
package com.dralania.mokeng.module.reply

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.ReplyEvent
import com.dralania.mokeng.module.interaction.SocialRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import stubs.server.BackendServer

/** A product's reviews (/PAGE/product/reply): the list shows them; a new review (/new1) is refused while empty, then posted and listed. */
@RunWith(RobolectricTestRunner::class)
class ReplyListTest : BackendTest() {

    /**
     * e2 writes the seeded review, so the list must also resolve and show e2's nickname.
     */
    @Test
    fun reviewsListedAndAdded() {
        SocialRun.signIn("e1", "评测员")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"e2","nickName":"老玩家","avatar":""}"""))
        BackendServer.coll("products").add(SocialRun.json("""{"id":"pr-e1","name":"限定机甲"}"""))
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-e1","targetId":"pr-e1","parentId":"0","content":"涂装很细","userId":"e2","createTimeStamp":1700000000000}"""))
        val main = SocialRun.main()
        // KEY_TYPE is passed as an Int (3), while the id and name are strings.
        val list = SocialRun.route(main, "/PAGE/product/reply") { it.withString("KEY_ID", "pr-e1").withString("KEY_NAME", "限定机甲").withInt("KEY_TYPE", 3) }
        assertTrue("list: ${SocialRun.tree(list)}", SocialRun.shows(list, "限定机甲", "涂装很细", "老玩家"))

        list.findViewById<View>(R.id.reply_new).performClick()
        val new = AppRun.next()!!
        // Posting an empty review must only toast comment_not_been_added and create nothing.
        new.findViewById<View>(com.ixvavik.oqsl.R.id.header_corner).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == new.getString(R.string.comment_not_been_added) })
        new.findViewById<android.widget.EditText>(R.id.reply_new_content).setText("做工很好")
        new.findViewById<View>(com.ixvavik.oqsl.R.id.header_corner).performClick()
        // The saved review is polled in the backend and must carry the product id pr-e1 as its
        // targetId.
        assertTrue(AppRun.waitUntil { BackendServer.find("replies", "content", "做工很好")?.get("targetId")?.asString == "pr-e1" })
        assertTrue("list: ${SocialRun.tree(list)}", SocialRun.shows(list, "做工很好"))
        // Exactly two rows are expected, the seeded review and the new one, so the new review is
        // listed once.
        assertTrue(list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.reply_recycler).adapter!!.itemCount == 2)
    }

    /** The product page lists the reviews of the one reviews collection: a new one with its answer shows there. */
    @Test
    fun productPageShowsReviewsFromTheOneCollection() {
        SocialRun.signIn("e3", "评测员")
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-e3","targetId":"t1","parentId":"0","content":"原型做工扎实","userId":"e3","createTimeStamp":1700000000000}"""))
        // r-e4 answers r-e3 through its parentId, and both target t1.
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-e4","targetId":"t1","parentId":"r-e3","content":"同感","userId":"e3","createTimeStamp":1700000000001}"""))
        BackendServer.find("prototypes", "id", "t1")!!.addProperty("replySwitch", 1)  // its reviews are on (the page hides them otherwise)
        val page = SocialRun.route(SocialRun.main(), "/PAGE/prssoduct") { it.withString("KEY_ID", "t1") }
        assertTrue("product page: ${AppRun.texts(page)}", SocialRun.shows(page, "原型做工扎实"))
        val rows = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.product_reply_recycler).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The adapter holds the review followed by its answer, in that order, so answers are
        // flattened into the same list after their parent.
        assertTrue(rows.data.map { (it as com.dralania.mokeng.app.data.entity.Reply).content } == listOf("原型做工扎实", "同感"))
    }

    /** A deleted hot reply leaves the list, though a review above it has no hot replies. */
    @Test
    fun deletedHotReplyLeavesTheList() {
        SocialRun.signIn("e5", "评测员")
        BackendServer.coll("products").add(SocialRun.json("""{"id":"pr-e5","name":"限定机甲"}"""))
        // r-e5 has no hotCommend entry, so it has no hot replies to merge in.
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-e5","targetId":"pr-e5","parentId":"0","content":"还没人回","userId":"e5","createTimeStamp":1700000000002}"""))
        // r-e7 arrives only inside r-e6's hotCommend array, not as its own entry in the
        // collection.
        BackendServer.coll("replies").add(SocialRun.json("""{"id":"r-e6","targetId":"pr-e5","parentId":"0","content":"涂装很细","userId":"e5","createTimeStamp":1700000000000,
            "hotCommend":[{"id":"r-e7","parentId":"r-e6","content":"同感","userId":"e5","createTimeStamp":1700000000001}]}"""))
        val list = SocialRun.route(SocialRun.main(), "/PAGE/product/reply") { it.withString("KEY_ID", "pr-e5").withString("KEY_NAME", "限定机甲").withInt("KEY_TYPE", 3) }
        val rows = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.reply_recycler).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        fun contents() = rows.data.map { (it as com.dralania.mokeng.app.data.entity.Reply).content }
        // The hot reply becomes its own row right after its review: 还没人回, 涂装很细, 同感.
        assertTrue(contents().toString(), AppRun.waitUntil { contents() == listOf("还没人回", "涂装很细", "同感") })
        // The ReplyEvent carries the removed reply's id. The assertion after it does not wait, so
        // the row must leave during the post itself.
        EventBus.getDefault().post(ReplyEvent("r-e7"))
        assertEquals(listOf("还没人回", "涂装很细"), contents())
    }
}
