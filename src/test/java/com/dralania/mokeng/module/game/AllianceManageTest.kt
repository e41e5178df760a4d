/*
 * Checks alliance management and the alliance message board. Alliances.found seeds an alliance
 * with the listed users, Alliances.open shows it, and Game.dialog finds a dialog fragment by its
 * class's simple name. removeIn is shared by two tests. The leader can take in an applicant,
 * remove a member and edit the intro, while the expansion dialog refuses to grow. A plain member's
 * removal attempt is refused, but that member can leave, which finishes both screens and opens the
 * join list. The board lists only its own alliance's messages, refuses an empty message, posts a
 * new one, and refuses a user who isn't a member.
 */
package com.dralania.mokeng.module.game

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.alliance.GameAllianceApplyDialog
import com.dralania.mokeng.module.game.alliance.GameAllianceExpansionDialog
import com.dralania.mokeng.module.game.alliance.GameAllianceIntroDialog
import com.dralania.mokeng.module.game.alliance.GameAllianceLeaveDialog
import com.dralania.mokeng.module.game.alliance.GameJoinListActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** My alliance's management (its tools button, /PAGE/game/alliance/detail): applications, members and the intro, by the
 *  leader only; a member leaves; the alliance's message board (/PAGE/game/alliance/discussion), its members' only. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class AllianceManageTest : BackendTest() {

    /** The member screen opened by [button] of [from], with 3 members: removing [name] as a person does it
     *  (remove mode, tick the member, confirm). */
    private fun removeIn(from: Activity, button: Int, name: String): RecyclerView {
        // Clears the started record so AppRun.next() returns the member screen opened by button.
        AppRun.forgetStarted()
        from.findViewById<View>(button).performClick()
        val members = AppRun.next()!!
        val list = members.findViewById<RecyclerView>(R.id.game_alliance_member_recycler)
        // Both callers reach this point with three members, so the wait is for all three rows.
        assertTrue("the members: ${AppRun.texts(members)}", AppRun.waitUntil { list.childCount == 3 })
        val remove = members.findViewById<View>(R.id.game_alliance_member_remove)
        // The first tap turns on remove mode. Tapping the same button again after ticking a row
        // confirms the removal.
        remove.performClick()
        // Finds the row by its text; first throws if no row shows name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.texts(it).contains(name) }
        Goods.tap(row.findViewById(R.id.game_alliance_member_item_selected))
        Goods.tap(remove)
        return list
    }

    @Test
    fun theLeaderTakesInAnApplicantAndRemovesAMember() {
        Goods.login("an1")
        // ub1 is seeded with an1, the signed-in user, and an2. ub9 is a second alliance that an3
        // also applies to.
        Alliances.found("ub1", "青龙联盟", "an1", "an2")
        Alliances.found("ub9", "别家", "an9")
        Goods.add("users", """{"id":"an3","nickName":"申请人小王","avatar":""}""")
        Goods.add("gameUnionApplies", """{"id":"ap1","unionId":"ub1","userId":"an3","state":0}""")
        Goods.add("gameUnionApplies", """{"id":"ap2","unionId":"ub9","userId":"an3","state":0}""")
        val mine = Alliances.open("ub1")
        // The dot on the tools button shows because ub1 has a pending application (ap1, state 0).
        assertTrue("a new application is flagged: ${AppRun.texts(mine)}", AppRun.waitUntil { mine.findViewById<View>(R.id.game_alliance_tools_circle).isShown })

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_tools).performClick()
        val manage = AppRun.next()!!
        // "查看2名群成员" is read before the applicant is taken in.
        assertTrue("the management: ${AppRun.texts(manage)}", Goods.shows(manage, "青龙联盟", "查看2名群成员"))
        manage.findViewById<View>(R.id.game_alliance_apply_list).performClick()
        val applies = Game.dialog(manage, GameAllianceApplyDialog::class.simpleName!!)!!
        assertTrue(Game.shows(applies, "申请人小王"))
        val applyList = applies.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        applyList.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).performClick()
        // Waits for both effects: the backend gives an3 a unionId, and the row's apply button
        // turns disabled.
        assertTrue("taken in", AppRun.waitUntil { BackendServer.find("users", "id", "an3").has("unionId") &&
            !applyList.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).isEnabled })
        assertEquals("ub1", BackendServer.find("users", "id", "an3").get("unionId").asString)
        assertEquals("3", BackendServer.find("gameUnionApplies", "id", "ap2").get("state").asString)  // the other application lapses
        applies.dismiss()

        // After the intake the list holds an1, an2 and an3, so removing an2 leaves two rows.
        val list = removeIn(manage, R.id.game_alliance_member_btn, "玩家an2")
        assertTrue("removed", AppRun.waitUntil { list.childCount == 2 })
        assertFalse(BackendServer.find("users", "id", "an2").has("unionId"))

        manage.findViewById<View>(R.id.game_alliance_manage_intro).performClick()
        val intro = Game.dialog(manage, GameAllianceIntroDialog::class.simpleName!!)!!
        intro.view!!.findViewById<EditText>(R.id.game_alliance_intro_edit).setText("每晚八点集合")
        intro.view!!.findViewById<View>(R.id.game_alliance_intro_submit).performClick()
        assertTrue("the new intro: ${AppRun.texts(manage)}", Goods.shows(manage, "每晚八点集合"))
        assertEquals("每晚八点集合", BackendServer.find("gameUnions", "id", "ub1").get("intro").asString)

        manage.findViewById<View>(R.id.game_alliance_manage_expansion).performClick()  // 2 of 20: no room to add yet
        val grow = Game.dialog(manage, GameAllianceExpansionDialog::class.simpleName!!)!!
        // The expansion dialog shows 30.
        assertTrue(Game.shows(grow, "30"))
        grow.view!!.findViewById<View>(R.id.game_alliance_expansion_submit).performClick()
        // The refusal toast is checked right after the tap, without polling.
        assertEquals("扩充条件未满足", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMemberMayNotManageButMayLeave() {
        Goods.login("an5")
        // an5, the signed-in user, is listed after an4 in ub2.
        Alliances.found("ub2", "白虎联盟", "an4", "an5", "an6")
        Goods.add("gameUnionApplies", """{"id":"ap3","unionId":"ub2","userId":"an7","state":0}""")
        val mine = Alliances.open("ub2")
        assertTrue(Goods.shows(mine, "白虎联盟", mine.getString(R.string.detail)))
        // A pending application to ub2 exists, yet the dot stays hidden for this user.
        assertFalse(mine.findViewById<View>(R.id.game_alliance_tools_circle).isShown)

        // The member opens the member list through its layout, not a tools button.
        val list = removeIn(mine, R.id.game_alliance_member_layout, "玩家an6")
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "只有盟主可以操作" })
        // The refusal leaves the backend unchanged: an6 keeps its unionId and all three rows stay.
        assertEquals("ub2", BackendServer.find("users", "id", "an6").get("unionId").asString)
        assertEquals(3, list.childCount)

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_tools).performClick()  // but a member may leave
        val detail = AppRun.next()!!
        // For a member, the tools button opens a detail screen showing 联盟列表 instead of the
        // management page.
        assertTrue(Goods.shows(detail, "白虎联盟", "联盟列表"))
        detail.findViewById<View>(R.id.game_alliance_leave).performClick()
        val leave = Game.dialog(detail, GameAllianceLeaveDialog::class.simpleName!!)!!
        // Cleared again so AppRun.next() returns the screen started by confirming the leave.
        AppRun.forgetStarted()
        leave.view!!.findViewById<View>(R.id.game_alliance_dispatch_sure).performClick()
        assertTrue("left", AppRun.waitUntil { !BackendServer.find("users", "id", "an5").has("unionId") })
        assertTrue(AppRun.next() is GameJoinListActivity)
        // Leaving finishes both the alliance screen and its detail.
        assertTrue(mine.isFinishing && detail.isFinishing)
    }

    @Test
    fun theAlliancesBoardIsForItsMembers() {
        Goods.login("ag1")
        Alliances.found("ug1", "玄鸟联盟", "ag0", "ag1")
        Alliances.found("ug2", "他盟", "ag8")
        // m1 belongs to ug1 and must show; m2 isn't tied to ug1 and must not.
        Goods.add("allianceMessages", """{"id":"m1","unionId":"ug1","userId":"ag0","content":"明晚八点集合","state":1,"createTimestamp":1000}""")
        Goods.add("allianceMessages", """{"id":"m2","unionId":"","userId":"ag0","content":"公共留言","state":0,"createTimestamp":2000}""")
        // KEY_ID picks which alliance's board opens; ag1 is a member of ug1.
        val board = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/discussion") { withString("KEY_ID", "ug1") }!!
        assertTrue("the board: ${AppRun.texts(board)}", Goods.shows(board, "联盟留言板", "明晚八点集合", "玩家ag0"))
        assertFalse(AppRun.texts(board).contains("公共留言"))
        assertFalse(board.findViewById<View>(R.id.game_notification).isShown)  // notices are the leader's

        val send = board.findViewById<android.widget.EditText>(R.id.reply_bottom_send)
        send.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)  // nothing written
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入留言内容" })
        send.setText("收到")
        send.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        val list = board.findViewById<RecyclerView>(R.id.game_alliance_join_recycler)
        // Two rows: the seeded m1 and the new message.
        assertTrue("posted: ${AppRun.texts(board)}", AppRun.waitUntil { list.childCount == 2 && AppRun.texts(list).contains("收到") })
        // The new message is stored under the board's alliance, ug1.
        assertEquals("ug1", BackendServer.find("allianceMessages", "content", "收到").get("unionId").asString)

        // ag1 is not a member of ug2, so this board must refuse it and show none of ug1's
        // messages.
        val other = AppRun.open(board, "/PAGE/game/alliance/discussion") { withString("KEY_ID", "ug2") }!!
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "联盟留言板仅联盟成员可用" })
        assertFalse(AppRun.texts(other).any { it.contains("明晚八点集合") })
    }
}
