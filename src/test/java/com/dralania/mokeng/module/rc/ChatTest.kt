/*
 * Tests the chat screens under Robolectric against the in-process backend and the local message
 * store. Each test signs a user in, seeds users, questions or incoming messages, and opens a
 * screen through PageUtils or a route path. It then checks both the views and LocalIMStore, so a
 * passing screen alone does not prove that a message, blacklist entry, group or name was stored.
 * AppRun.next() is read here as the screen the last tap started, so each tap must come before the
 * next screen is asked for.
 */
package com.dralania.mokeng.module.rc

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.interaction.SocialRun
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.LocalIMStore
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Chat through the RongCloud stand-in: the conversation screen, its settings, member picker and group name, the pre-chat questions, sharing to a recent chat and search. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : BackendTest() {

    /** A private chat opened from the app's chat link: the message typed goes into the conversation; its settings put the other side on the blacklist. */
    @Test
    fun chatSendsAndSettingsBlock() {
        // k1 sends the message; k2 is seeded as a backend user so the conversation can resolve and
        // show the nickname 卖家小王.
        SocialRun.signIn("k1", "买家")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"k2","nickName":"卖家小王","avatar":""}"""))
        val main = SocialRun.main()
        PageUtils.jumpChat(main, "k2", "卖家小王")
        val chat = AppRun.next()!!
        assertTrue("chat: ${SocialRun.tree(chat)}", chat is ConversationActivity && SocialRun.shows(chat, "卖家小王"))

        // first() walks the view tree depth-first and returns the first view of class c, or null
        // when a leaf does not match; here it finds the input box and the send button inside the
        // conversation bar.
        SocialRun.find(chat.window.decorView, R.id.conversation)!!.let { bar ->
            fun <T> first(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v) else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), c) } }
            first(bar, EditText::class.java)!!.setText("还有货吗")
            first(bar, Button::class.java)!!.performClick()
        }
        // The stored message is checked too, because text on screen would not prove it was kept
        // under PRIVATE/k2.
        assertTrue(SocialRun.shows(chat, "还有货吗"))
        assertTrue(LocalIMStore.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "k2").any { (it.content as? TextMessage)?.content == "还有货吗" })

        // The header's right button opens the conversation settings, which AppRun.next() then
        // returns.
        chat.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        val setting = AppRun.next()!!
        val black = setting.findViewById<ch.ielse.view.SwitchView>(R.id.conversation_setting_switch_black)
        // The switch shows only after settings has loaded, so it is polled; on failure the message
        // prints the view tree.
        assertTrue("setting: ${SocialRun.tree(setting)}", AppRun.waitUntil { black.isShown })
        val t = android.os.SystemClock.uptimeMillis()
        // The switch is toggled by a touch down and a touch up sent at the same instant, at point
        // (2, 2) inside its bounds.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) black.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2f, 2f, 0))
        // Blacklisting completes after the touch, so the store is polled rather than read once.
        assertTrue(AppRun.waitUntil { LocalIMStore.getInstance().isBlacklisted("k2") })
    }

    /** From a chat's settings: the member picker lists the people followed; picking one starts a group with both, which the group name screen renames (an empty name is refused). */
    @Test
    fun memberPickerStartsAGroupAndNamesIt() {
        // g1 is listed among the followers of both g2 and g3, which is what puts them under the
        // follows header in the picker.
        SocialRun.signIn("g1", "群主")
        for ((id, name) in listOf("g2" to "小二", "g3" to "小三"))
            BackendServer.coll("users").add(SocialRun.json("""{"id":"$id","nickName":"$name","avatar":"","followers":["g1"]}"""))
        val main = SocialRun.main()
        PageUtils.jumpChat(main, "g2", "小二")
        val chat = AppRun.next()!!
        // The wait ensures g2's user info is cached before settings opens, so the settings screen
        // can name 小二 as the member.
        assertTrue(AppRun.waitUntil { RongUserInfoManager.getInstance().getUserInfo("g2") != null })
        chat.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        val setting = AppRun.next()!!
        assertTrue("setting: ${SocialRun.tree(setting)}", SocialRun.shows(setting, "小二"))
        // The row at adapter position 1 of the settings list opens the member picker, as the next
        // assertion checks.
        setting.findViewById<RecyclerView>(R.id.conversation_setting_recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val picker = AppRun.next()!!
        assertTrue("picker: ${SocialRun.tree(picker)}", SocialRun.shows(picker, "我的关注"))
        // The follows group must be tapped open before its people are listed.
        SocialRun.tapText(picker, "我的关注")
        assertTrue(SocialRun.shows(picker, "小三"))
        SocialRun.tapText(picker, "小三")
        // This header_right belongs to the app's own R, unlike the chat's; it confirms the pick
        // and starts the group.
        picker.findViewById<View>(R.id.header_right).performClick()
        val group = AppRun.next()!!
        // The new discussion's id is read from the targetId query parameter of the started
        // intent's data Uri.
        val groupId = group.intent.data!!.getQueryParameter("targetId")
        assertTrue(SocialRun.shows(group, "群聊"))
        // The order is compared exactly: the picked person g3 comes first, then the chat partner
        // g2.
        assertEquals(listOf("g3", "g2"), LocalIMStore.getInstance().getDiscussion(groupId).memberIdList)

        group.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        val groupSetting = AppRun.next()!!
        groupSetting.findViewById<View>(R.id.conversation_setting_discussion_name).performClick()
        val name = AppRun.next()!!
        // Confirming with the field still empty must only toast nothing_input.
        name.findViewById<View>(R.id.header_corner).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == name.getString(R.string.nothing_input) })
        name.findViewById<EditText>(R.id.edit_edit).setText("周末拼单")
        name.findViewById<View>(R.id.header_corner).performClick()
        // Robolectric does not hand a finished activity's result back to its caller by itself, so
        // the name screen's result code and intent are delivered to the group settings screen
        // here.
        Shadows.shadowOf(groupSetting).receiveResult(name.intent, Shadows.shadowOf(name).resultCode, Shadows.shadowOf(name).resultIntent)
        assertTrue(AppRun.waitUntil { LocalIMStore.getInstance().getDiscussion(groupId).name == "周末拼单" })
        assertTrue(SocialRun.shows(group, "周末拼单"))
    }

    /** A server answer without the fans list still lists the follows, under both headers. */
    @Test
    fun memberPickerListsFollowsWhenTheFansListIsAbsent() {
        // g6 lists g5 as a follower, so g6 belongs under g5's follows.
        SocialRun.signIn("g5", "群主")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"g6","nickName":"小六","avatar":"","followers":["g5"]}"""))
        val path = "/userRelation/getFansAndFollows"
        @Suppress("UNCHECKED_CAST")
        val routes = BackendServer::class.java.getDeclaredField("ROUTES").apply { isAccessible = true }.get(null) as MutableMap<String, BackendServer.Handler>
        val real = routes[path]!!
        // The wrapper runs the real handler and removes the fans member from its JSON answer.
        BackendServer.on(path) { r -> (real.handle(r) as com.google.gson.JsonObject).apply { remove("fans") } }
        // The finally block puts the real handler back even when an assertion fails, so the
        // changed answer does not leak into later tests.
        try {
            // The picker is opened directly by route, with KEY_ID set to g6.
            val picker = SocialRun.route(SocialRun.main(), "/PAGE/chat/member/choose") { it.withString("KEY_ID", "g6") }
            assertTrue("picker: ${SocialRun.tree(picker)}", SocialRun.shows(picker, "我的关注", "我的粉丝"))
            SocialRun.tapText(picker, "我的关注")
            assertTrue(SocialRun.shows(picker, "小六"))
        } finally { BackendServer.on(path, real) }
    }

    /** A chat with customer service starts at the common questions: a question opens its answer, the button the chat. */
    @Test
    fun serviceChatStartsAtTheQuestions() {
        SocialRun.signIn("s1", "顾客")
        // A question's title is shown in the list, and its des text appears once the question is
        // tapped.
        BackendServer.coll("customerQuestions").add(SocialRun.json("""{"title":"能开发票吗？","des":"确认收货后可在订单页申请电子发票"}"""))
        val main = SocialRun.main()
        // With this target id the chat link opens the pre-chat question screen rather than the
        // conversation, as the next assertion checks.
        PageUtils.jumpChat(main, "1166543055485984770", "模坑客服")
        val pre = AppRun.next()!!
        assertTrue("pre: ${SocialRun.tree(pre)}", SocialRun.shows(pre, "能开发票吗？"))
        SocialRun.tapText(pre, "能开发票吗？")
        assertTrue(SocialRun.shows(pre, "确认收货后可在订单页申请电子发票"))
        // This button leaves the questions for the real ConversationActivity.
        pre.findViewById<View>(R.id.conversation_pre_customer).performClick()
        val chat = AppRun.next()!!
        assertTrue(chat is ConversationActivity && SocialRun.shows(chat, "模坑客服"))
    }

    /** Sharing a product to a recent chat: the recent conversations are offered; the one picked opens with the product card sent into it. */
    @Test
    fun shareToRecentChatSendsTheProduct() {
        SocialRun.signIn("h1", "分享者")
        // The cached UserInfo gives h2 the name 老友, and the incoming message makes h2 a recent
        // conversation to offer.
        RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo("h2", "老友", null))
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "h2", "h2", Message.ReceivedStatus(0), TextMessage.obtain("在吗"), null)
        val main = SocialRun.main()
        val product = Product().apply { id = "pr-h1"; name = "限定机甲" }
        // The product travels as KEY_OBJECT, and KEY_TYPE is passed as the string "0".
        val share = SocialRun.route(main, "/PAGE/chat/recent/contact") { it.withObject("KEY_OBJECT", product).withString("KEY_TYPE", "0") }
        assertTrue("share: ${SocialRun.tree(share)}", SocialRun.shows(share, "老友"))
        SocialRun.tapText(share, "老友")
        val chat = AppRun.next()!!
        assertTrue(chat is ConversationActivity && SocialRun.shows(chat, "老友"))
        // The card is a CustomizeMessage whose goodsName is the product name; it is sent after the
        // chat opens, so it is polled.
        assertTrue(AppRun.waitUntil { LocalIMStore.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "h2").any { (it.content as? CustomizeMessage)?.goodsName == "限定机甲" } })
    }

    /** Sharing to a recent chat whose person is not in the chat's name cache still opens that chat with the card. */
    @Test
    fun shareToAnUncachedContactOpensItsChat() {
        SocialRun.signIn("h3", "分享者")
        // No UserInfo is cached for h4, so its row cannot be found by a name.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "h4", "h4", Message.ReceivedStatus(0), TextMessage.obtain("在吗"), null)
        val main = SocialRun.main()
        val product = Product().apply { id = "pr-h3"; name = "限定手办" }
        val share = SocialRun.route(main, "/PAGE/chat/recent/contact") { it.withObject("KEY_OBJECT", product).withString("KEY_TYPE", "0") }
        val list = share.findViewById<RecyclerView>(R.id.conversation_recent_contact_recycler)
        var row = -1
        // The row index is set inside the wait lambda; -1 keeps the condition false until h4 is in
        // the adapter data and its view holder has been laid out.
        assertTrue(AppRun.waitUntil { row = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Conversation).targetId == "h4" }; row >= 0 && list.findViewHolderForAdapterPosition(row) != null })
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val chat = AppRun.next()!!
        // With no cached name, the opened chat is identified by the targetId in its intent data.
        assertTrue(chat is ConversationActivity && chat.intent.data!!.getQueryParameter("targetId") == "h4")
        assertTrue(AppRun.waitUntil { LocalIMStore.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "h4").any { (it.content as? CustomizeMessage)?.goodsName == "限定手办" } })
    }

    /** Chat search finds the conversation whose messages hold the words typed, and opens it. */
    @Test
    fun searchFindsTheChat() {
        SocialRun.signIn("j1", "搜索者")
        RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo("j2", "拼团伙伴", null))
        // The inserted message holds the search words, so the result must come from message
        // content, not only from the contact name.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "j2", "j2", Message.ReceivedStatus(0), TextMessage.obtain("周五高达拼团吗"), null)
        val main = SocialRun.main()
        val search = SocialRun.route(main, "/PAGE/chat/search")
        // Setting the text alone starts the search; no submit action is sent.
        search.findViewById<EditText>(R.id.search_edit).setText("高达拼团")
        assertTrue("search: ${SocialRun.tree(search)}", SocialRun.shows(search, "拼团伙伴", "周五高达拼团吗"))
        SocialRun.tapText(search, "拼团伙伴")
        val chat = AppRun.next()!!
        assertTrue(chat is ConversationActivity && chat.intent.data!!.getQueryParameter("targetId") == "j2" && SocialRun.shows(chat, "拼团伙伴"))
    }

    /** The chat shows the anti-fraud notice and a product card through their registered providers; tapping the card opens the product. */
    @Test
    fun noticeAndProductCardRenderThroughTheirProviders() {
        SocialRun.signIn("k5", "买家")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"k6","nickName":"卖家老李","avatar":""}"""))
        // The card is seeded as an incoming CustomizeMessage with the goods name 限定机甲, price "99"
        // and product id pr-k6.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "k6", "k6", Message.ReceivedStatus(0),
                CustomizeMessage.obtain("", "限定机甲", "99", "pr-k6", "4"), null)
        val main = SocialRun.main()
        PageUtils.jumpChat(main, "k6", "卖家老李")
        val chat = AppRun.next()!!
        // The price is expected to be shown as ¥99. The anti-fraud notice arrives later, so it is
        // polled and only its opening words are matched.
        assertTrue("chat: ${AppRun.texts(chat)}", SocialRun.shows(chat, "限定机甲", "¥99") && AppRun.waitUntil { AppRun.texts(chat).any { it.startsWith("提示请勿脱离平台") } })
        // No shown text may begin with "[RCD:"; both messages must render as a card and a notice
        // instead.
        assertTrue(AppRun.texts(chat).none { it.startsWith("[RCD:") })
        // Earlier started intents are cleared so that nextIntent() returns the one started by
        // tapping the card.
        AppRun.forgetStarted()
        SocialRun.tapText(chat, "限定机甲")
        // The product page receives the card's product id as KEY_ID.
        assertEquals("pr-k6", AppRun.nextIntent()?.getStringExtra("KEY_ID"))
    }
}
