/*
 * Covers the circle detail page and membership changes. The tests seed users, circles, posts and
 * applications, open the detail route, and act through its buttons and settings sheet. Each checks
 * both the changed server record, read through the reference the test kept, and what the screen
 * shows afterwards.
 */
package com.dralania.mokeng.module.interaction

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.interaction.SocialRun.arr
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** A circle's detail with its posts; joining an open circle makes the user a member at once. */
@RunWith(RobolectricTestRunner::class)
class CircleTest : BackendTest() {

    @Test
    fun circleDetailShowsPostsAndJoins() {
        SocialRun.signIn("q1", "阿墨")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"q2","nickName":"圈主","avatar":""}"""))
        // The circle has no userId, and its only member and manager is q2, so the signed-in q1 is
        // an outsider who sees the join button.
        val circle = SocialRun.json("""{"id":"ci-q1","name":"机甲同好会","intro":"一起聊机甲","isVerify":0,"members":["q2"],"managers":["q2"]}""")
        BackendServer.coll("circles").add(circle)
        SocialRun.post("p-q1", "q2", "圈内第一帖", ""","circleId":"ci-q1"""")
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/interaction/circle/detail") { it.withString("KEY_ID", "ci-q1") }
        val join = detail.getString(R.string.join_in)
        // The join label comes from the app's join_in string. The view tree is printed only when
        // the wait fails.
        assertTrue("circle: ${SocialRun.tree(detail)}", SocialRun.shows(detail, "机甲同好会", "圈内第一帖", join))
        // a post without a video shows no player
        assertTrue(com.dralania.mokeng.module.login.Screens.find(detail.window.decorView, com.dralania.video.Jzvd::class.java) { it.isShown } == null)

        detail.findViewById<TextView>(R.id.circle_follow).performClick()
        // The exact text ["q2","q1"] requires q1 to be appended after the existing member, not
        // inserted before it.
        assertTrue(AppRun.waitUntil { arr(circle, "members").toString() == "[\"q2\",\"q1\"]" })
        assertTrue(AppRun.waitUntil { detail.findViewById<TextView>(R.id.circle_follow).text == detail.getString(R.string.joined) })
    }

    /** The circle's manager, from its settings sheet, agrees to a waiting application: the applicant becomes a member and shows in the members list. */
    @Test
    fun managerAgreesApplicationAndMembersListIt() {
        SocialRun.signIn("q5", "圈主")
        BackendServer.coll("users").add(SocialRun.json("""{"id":"q6","nickName":"申请人","avatar":"","intro":"喜欢机甲"}"""))
        // isVerify 1 together with a pending applicant is what makes the settings sheet list an
        // application to agree to.
        val circle = SocialRun.json("""{"id":"ci-q5","name":"模型审核圈","intro":"需审核","isVerify":1,"members":["q5"],"managers":["q5"],"applicants":["q6"]}""")
        BackendServer.coll("circles").add(circle)
        BackendServer.coll("circleApplies").add(SocialRun.json("""{"id":"ap-q6","circleId":"ci-q5","userId":"q6","content":"想一起做模型","state":0}"""))
        val main = SocialRun.main()
        val detail = SocialRun.route(main, "/PAGE/interaction/circle/detail") { it.withString("KEY_ID", "ci-q5") } as androidx.fragment.app.FragmentActivity
        assertTrue(SocialRun.shows(detail, "模型审核圈"))

        detail.findViewById<View>(com.ixvavik.oqsl.R.id.studio_more).performClick()
        lateinit var sheet: androidx.fragment.app.DialogFragment
        // The sheet is captured as a side effect inside the wait. That is why it is lateinit, and
        // why it is read only after the wait succeeds with a view attached.
        assertTrue(AppRun.waitUntil { (detail.supportFragmentManager.findFragmentByTag("Dialog_Circle_Setting") as? androidx.fragment.app.DialogFragment)?.also { sheet = it }?.view != null })
        sheet.requireView().findViewById<View>(R.id.circle_setting_apply).performClick()
        lateinit var applies: androidx.fragment.app.DialogFragment
        assertTrue(AppRun.waitUntil { (sheet.childFragmentManager.findFragmentByTag("Dialog_Circle_Apply_List") as? androidx.fragment.app.DialogFragment)?.also { applies = it }?.view != null })
        // This is a lambda so it finds row 0 and its agree button again on every call, following
        // rebinding after the click.
        val agree = { applies.requireView().findViewById<RecyclerView>(R.id.circle_apply_recycler).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.circle_apply_item_agree) }
        assertTrue(AppRun.waitUntil { agree()?.isShown == true })
        agree()!!.performClick()
        // Both arrays are checked in one wait, so the applicant must be moved into members and
        // dropped from applicants together.
        assertTrue(AppRun.waitUntil { arr(circle, "members").toString() == "[\"q5\",\"q6\"]" && arr(circle, "applicants").size() == 0 })
        // Comparing with false, not just not-true, needs the row to still exist with its agree
        // button hidden; a missing row gives null and keeps waiting.
        assertTrue(AppRun.waitUntil { agree()?.isShown == false })

        detail.findViewById<View>(R.id.circle_count).performClick()
        val members = AppRun.next()!!
        // 圈主 here is q5's own nickname from signIn, and 管理员 is q5's role, since q5 is the circle's
        // manager.
        assertTrue("members: ${SocialRun.tree(members)}", SocialRun.shows(members, "模型审核圈", "圈主", "申请人", "管理员"))
    }
}
