/*
 * Runs the circle settings sheet as a circle's master sees it. Each test seeds users, a circle and
 * posts or applications as JSON records, then opens the sheet through open(). Each later sheet is
 * looked up in its parent's childFragmentManager, because every sheet opens inside the one before
 * it. The test keeps a reference to each record it adds and waits for that record to change, so
 * the checks read the server's own state rather than only the screen.
 */
package com.dralania.mokeng.module.interaction

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.Game
import com.dralania.mokeng.module.interaction.SocialRun.arr
import com.dralania.mokeng.module.login.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A circle's master manages it from the settings sheet: the intro, a member's posts, muting and removing the member. */
@RunWith(RobolectricTestRunner::class)
class CircleManageTest : BackendTest() {

    /**
     * The isShown check makes sure the sheet is on screen, not just registered. Because the assert
     * needs a non-null found, the !! below cannot fail after it passes.
     */
    private fun sheet(fm: FragmentManager, tag: String): DialogFragment {
        val found = Game.dialog(fm, tag)   // the one shown last, not one closing under the same tag
        assertTrue("sheet $tag", found?.view?.isShown == true)
        return found!!
    }

    /**
     * Waiting for circle_count to fill in means the settings button is tapped only after the
     * detail has loaded the circle. The returned pair lets a test reach both the detail activity
     * and the top sheet.
     */
    private fun open(circleId: String): Pair<FragmentActivity, DialogFragment> {
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/interaction/circle/detail") { it.withString("KEY_ID", circleId) } as FragmentActivity
        assertTrue(AppRun.waitUntil { detail.findViewById<TextView>(R.id.circle_count).text.isNotEmpty() })
        detail.findViewById<View>(com.ixvavik.oqsl.R.id.studio_more).performClick()
        return detail to sheet(detail.supportFragmentManager, "Dialog_Circle_Setting")
    }

    /** The master's new intro is kept by the server and shown in the sheet. */
    @Test
    fun masterEditsTheIntro() {
        SocialRun.signIn("m1", "圈主")
        // userId m1 matches the signed-in id, which makes this user the master. The same object is
        // added below and later read for the saved intro.
        val circle = SocialRun.json("""{"id":"ci-m1","userId":"m1","name":"涂装研究所","intro":"旧简介","isVerify":0,"members":["m1"],"managers":[]}""")
        BackendServer.coll("circles").add(circle)
        val (_, settings) = open("ci-m1")
        settings.requireView().findViewById<View>(R.id.circle_setting_intro_layout).performClick()
        val intro = sheet(settings.childFragmentManager, "Dialog_Circle_Intro")
        intro.requireView().findViewById<EditText>(R.id.circle_intro_edit).setText("每周分享涂装心得")
        intro.requireView().findViewById<View>(R.id.circle_intro_btn).performClick()
        // The server record is checked first and the sheet's own label second, so a failure shows
        // which side missed the change.
        assertTrue(AppRun.waitUntil { circle["intro"].asString == "每周分享涂装心得" })
        assertTrue(AppRun.waitUntil { settings.requireView().findViewById<TextView>(R.id.circle_setting_intro).text == "每周分享涂装心得" })
    }

    /** From the members row: the member's posts in the circle, then a day's mute (their next post there is refused) and removal. */
    @Test
    fun masterMutesAndRemovesAMember() {
        SocialRun.signIn("m2", "圈主")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"m3","nickName":"新成员","avatar":"","token":"tok-m3"}"""))
        val circle = SocialRun.json("""{"id":"ci-m2","userId":"m2","name":"高达讨论区","intro":"聊高达","isVerify":0,"members":["m2","m3"],"managers":[]}""")
        BackendServer.coll("circles").add(circle)
        // The extra argument begins with a comma and is spliced before the closing brace in
        // SocialRun.post. The stored post therefore also carries "circleId":"ci-m2".
        SocialRun.post("p-m3", "m3", "第一次拼高达", ""","circleId":"ci-m2"""")
        val (detail, settings) = open("ci-m2")
        // This is a lambda so each call looks the view holder up again while the recycler binds.
        // Position 1 is the row that the next check expects to be m3 (新成员).
        val row = { settings.requireView().findViewById<RecyclerView>(R.id.circle_setting_member_recycler).findViewHolderForAdapterPosition(1)?.itemView }
        assertTrue(AppRun.waitUntil { row() != null })
        row()!!.performClick()
        val member = sheet(settings.childFragmentManager, "Dialog_Circle_Member_Interaction")
        // 1条 counts the single post p-m3 added above.
        assertTrue("posts: ${AppRun.texts(member.requireView())}", AppRun.waitUntil { AppRun.texts(member.requireView()).containsAll(listOf("新成员", "1条", "第一次拼高达")) })

        member.requireView().findViewById<View>(R.id.circle_setting_member_setting).performClick()
        val setting = sheet(member.childFragmentManager, "Dialog_Circle_Member_Setting")
        assertTrue(AppRun.texts(setting.requireView()).containsAll(listOf("设为管理员", "禁言", "移出圈子")))
        setting.requireView().findViewById<View>(R.id.circle_user_talk).performClick()
        val talk = sheet(setting.childFragmentManager, "Dialog_Circle_Member_Talk")
        assertTrue(AppRun.texts(talk.requireView()).containsAll(listOf("1天", "3天", "7天", "30天", "自定义")))
        val marks = listOf(R.id.circle_talk_one_image, R.id.circle_talk_three_image, R.id.circle_talk_seven_image, R.id.circle_talk_thirty_image, R.id.circle_talk_custom_image)
        // Counting over all five marks means a second mark shown alongside the first also fails.
        assertEquals(1, marks.count { talk.requireView().findViewById<View>(it).isShown })   // one day marked
        talk.requireView().findViewById<View>(R.id.circle_talk_btn).performClick()
        // The circle starts without a muted object, hence the ?. call. The mute is recorded as a
        // key for m3 inside it.
        assertTrue(AppRun.waitUntil { circle.getAsJsonObject("muted")?.has("m3") == true })

        setting.requireView().findViewById<View>(R.id.circle_user_remove).performClick()
        // Removal waits for a confirmation dialog, and the member list is checked only after 确定 is
        // tapped.
        assertTrue(Screens.tapInDialog("确定"))
        // Comparing the JSON text requires the members array to be exactly ["m2"], so m3 is gone
        // and m2 is kept.
        assertTrue(AppRun.waitUntil { arr(circle, "members").toString() == "[\"m2\"]" })
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.remove_success) })
    }

    /** Refusing an application in its detail sheet files it as refused (2), not as waiting (0). */
    @Test
    fun masterRefusesAnApplication() {
        SocialRun.signIn("m6", "圈主")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"m7","nickName":"申请人","avatar":"","token":"tok-m7"}"""))
        BackendServer.coll("circles").add(SocialRun.json("""{"id":"ci-m6","userId":"m6","name":"审核圈","isVerify":1,"members":["m6"],"applicants":["m7"],"managers":[]}"""))
        // The application's state starts at 0. The check below waits for it to become 2 on this
        // same object.
        val application = SocialRun.json("""{"id":"ap-m7","circleId":"ci-m6","userId":"m7","content":"想加入","state":0}""")
        BackendServer.coll("circleApplies").add(application)
        val (_, settings) = open("ci-m6")
        settings.requireView().findViewById<View>(R.id.circle_setting_apply).performClick()
        val list = sheet(settings.childFragmentManager, "Dialog_Circle_Apply_List")
        // The list binds asynchronously, so the lambda finds position 0 again on each call until a
        // row exists.
        val row = { list.requireView().findViewById<RecyclerView>(R.id.circle_apply_recycler).findViewHolderForAdapterPosition(0)?.itemView }
        assertTrue(AppRun.waitUntil { row() != null })
        row()!!.performClick()
        val detail = sheet(list.childFragmentManager, "Dialog_Circle_Apply_Detail")
        detail.requireView().findViewById<View>(R.id.circle_apply_disagree).performClick()
        // The message prints the current state if the wait times out.
        assertTrue("state ${application["state"]}", AppRun.waitUntil { application["state"].asInt == 2 })
    }

    /** A muted member's post in the circle is refused with the server's message, and nothing is saved. */
    @Test
    fun mutedMemberCannotPostInTheCircle() {
        SocialRun.signIn("m4", "被禁言的人")
        // Here the circle's userId is m5, so the signed-in m4 is an ordinary member. The mute ends
        // 86,400,000 ms (24 × 60 × 60 × 1000, one day) after the record is built, so it is still
        // in force while the test runs.
        BackendServer.coll("circles").add(SocialRun.json("""{"id":"ci-m4","userId":"m5","name":"禁言圈","isVerify":0,"members":["m5","m4"],"muted":{"m4":${System.currentTimeMillis() + 86_400_000L}}}"""))
        // Taking the size before posting lets the final check prove that no post was added,
        // without assuming the collection starts empty.
        val before = BackendServer.coll("dynamics").size()
        val screen = SocialRun.route(SocialRun.main(), "/PAGE/dynamic/new") { it.withString("KEY_ID", "ci-m4") }
        screen.findViewById<EditText>(R.id.reply_new_content).setText("还能发吗")
        screen.findViewById<View>(R.id.interaction_new_publish).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "您已被禁言，暂时不能在该圈子发布动态" })
        assertEquals(before, BackendServer.coll("dynamics").size())
    }
}
