package com.dralania.mokeng.module

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun
import com.dralania.mokeng.module.login.Screens
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.product.ProductDetailActivity
import com.dralania.mokeng.module.rc.ConversationActivity
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** What several parts share: the app's own mokeng://open links, the share sheet and the conversation dialog. */
@RunWith(RobolectricTestRunner::class)
class SharedSheetsTest : BackendTest() {

    @Test
    fun aMokengLinkOpensItsProduct() {
        // ACTION_VIEW with the BROWSABLE category, as a browser sends a link; the query carries
        // action=0 and the id.
        fun link(id: String) = Intent(Intent.ACTION_VIEW, Uri.parse("mokeng://open?action=0&id=$id")).addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        // Resolving through the package manager checks the manifest's intent filter, not only that
        // the activity works when started directly.
        assertEquals(H5OpenAppActivity::class.java.name, app.packageManager.resolveActivity(link("p1"), 0)?.activityInfo?.name)
        AppRun.launch()
        AppRun.forgetStarted()
        // Built with the link as its intent, as the system would start it after the resolve above.
        Robolectric.buildActivity(H5OpenAppActivity::class.java, link("p1")).setup()
        // the product's detail screen is asked for, with the product the server has under that id
        val detail = AppRun.nextIntent(ProductDetailActivity::class.java)!!
        // The product travels as the KEY_OBJECT extra, and its string form is searched for the
        // seeded name.
        assertTrue(detail.extras!!.get("KEY_OBJECT").toString().contains("RX-78-2 高达 限量版"))
        // a link to a product no longer there: the app says so
        Robolectric.buildActivity(H5OpenAppActivity::class.java, link("gone1")).setup()
        // The toast comes only after the server's answer, so the test waits for it.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "数据不存在或已下架" })
    }

    @Test
    fun myCentersMoreSheetSharesThroughTheShareSheet() {
        SocialRun.signIn("shs1", "分享达人").inviteCode = "MKshs1"
        val main = SocialRun.main()
        val center = SocialRun.route(main, "/PAGE/usercenter") { it.withString("KEY_ID", "shs1") } as FragmentActivity
        assertTrue(SocialRun.shows(center, "分享达人"))
        center.findViewById<View>(R.id.userc_btn_more).performClick()
        assertTrue(Goods.dialogShows("隐私设置") && Goods.dialogShows("新建专辑") && Goods.dialogShows("管理专辑"))
        tapRowInDialog("分享主页")
        assertTrue(Goods.dialogShows("朋友圈") && Goods.dialogShows("QQ空间"))
        tapRowInDialog("微信")
        // The tapped row's app is not installed under Robolectric, so the share ends in this
        // toast.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "尚未安装微信" })
    }

    /** Taps the sheet's row (the clickable view around its word) reading [text], in the showing dialog that has it. */
    private fun tapRowInDialog(text: String) {
        // Only shown TextViews count, so a hidden view with the same text elsewhere is never
        // taken.
        fun word(root: View) = Screens.find(root, TextView::class.java) { it.isShown && it.text.toString() == text }
        // More than one dialog can be showing, so the one whose window holds the word is picked.
        val sheet = AppRun.dialog { word(it) != null } ?: throw AssertionError("no sheet shows $text")
        var row: View? = word(sheet.window!!.decorView)
        // The word's TextView often has no listener of its own. Climbing to the nearest parent
        // that has one finds the row's click target; at the root row becomes null, and the !!
        // fails the test.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
    }

    @Test
    fun theConversationDialogListsTheChatsAndOpensOne() {
        SocialRun.signIn("scd1", "聊天者")
        // The cached user info gives the conversation its name, and the inserted incoming message
        // gives it its last text.
        RongIM.getInstance().refreshUserInfoCache(io.rong.imlib.model.UserInfo("scd2", "老同学", null))
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "scd2", "scd2", Message.ReceivedStatus(0), TextMessage.obtain("周末见"), null)
        val dialog = SocialRun.route(SocialRun.main(), "/PAGE/global/dialog")
        assertTrue("dialog: ${SocialRun.tree(dialog)}", SocialRun.shows(dialog, "消息", "老同学", "周末见"))
        AppRun.forgetStarted()
        var row: View = Screens.find(dialog.window.decorView, TextView::class.java) { it.text.toString() == "老同学" }!!
        // Climbs to the ancestor that is a direct child of the ListView, so performItemClick can
        // be given that row and its position, as a real tap would.
        while (row.parent !is ListView) row = row.parent as View
        (row.parent as ListView).let { it.performItemClick(row, it.getPositionForView(row), 0) }
        assertTrue(AppRun.next() is ConversationActivity)
        dialog.findViewById<View>(R.id.conversation_list_back).performClick()
        // The back button finishes the dialog's activity.
        assertTrue(dialog.isFinishing)
    }
}
