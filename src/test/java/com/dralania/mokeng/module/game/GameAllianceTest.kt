/*
 * Drives the alliance join page against the stub backend in three scenarios and then checks both
 * the screens and the stored records. Each test logs a user in and seeds alliances, applications
 * or invitations with Goods.add or Alliances.found before it opens the join page from the launched
 * app. It then taps through cards, dialogs and the screens that follow. Finally it reads the
 * gameUnions, gameUnionApplies, gameUnionInvites and users collections back from BackendServer to
 * see what the taps stored.
 */
package com.dralania.mokeng.module.game

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.game.alliance.GameAllianceActivity
import com.dralania.mokeng.module.game.alliance.GameAllianceDetailDialog
import com.dralania.mokeng.module.game.alliance.GameAllianceInvitationDialog
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Joining (/PAGE/game/alliance/join): applying to an alliance, then creating one's own and landing in it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameAllianceTest : BackendTest() {

    @Test
    fun appliesThenCreatesOwnAlliance() {
        Goods.login("ga1")
        // Medal level 4 is enough to create an alliance; the second test leaves it unset and gets
        // the medal-4 refusal instead.
        BackendServer.find("users", "id", "ga1").addProperty("medalLevel", 4)
        // The only alliance, led by someone else, so it is child 0 of the list that is clicked
        // next.
        Goods.add("gameUnions", """{"id":"gu8","name":"老牌联盟","avatar":"","leaderId":"u0","level":"3","weekScore":100}""")
        val join = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/join")!!
        val list = join.findViewById<RecyclerView>(R.id.game_alliance_join_recycler)
        assertTrue("the alliances: ${AppRun.texts(join)}", Goods.shows(join, "老牌联盟"))
        list.getChildAt(0).performClick()  // its card offers 申请 (no 退出联盟 there), which applies
        // The card is the dialog fragment named after GameAllianceDetailDialog, opened by the row
        // click above.
        val card = Game.dialog(join, GameAllianceDetailDialog::class.simpleName!!)!!
        // A user who is not a member must not be offered the leave string anywhere in the card's
        // texts.
        assertFalse("the card: ${AppRun.texts(card.view!!)}", AppRun.texts(card.view!!).contains(join.getString(R.string.alliance_leave)))
        assertTrue(Goods.tap(card.view!!, join.getString(R.string.apply)))
        // Waits for all three effects of the one tap: exactly one stored application, the row's
        // apply button disabled, and the card no longer added.
        assertTrue("applied", AppRun.waitUntil { BackendServer.coll("gameUnionApplies").size() == 1 &&
            !list.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).isEnabled && !card.isAdded })

        // Done before each click whose new screen is read with AppRun.next, so that next yields
        // the screen this click starts.
        AppRun.forgetStarted()
        join.findViewById<View>(R.id.game_alliance_create).performClick()
        val create = AppRun.next()!!
        create.findViewById<View>(R.id.game_sure).performClick()  // no name yet
        // With no name, the create screen only toasts the required string and starts nothing, as
        // the next line checks.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(create.getString(R.string.required)))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        create.findViewById<EditText>(R.id.game_alliance_create_name).setText("新星联盟")
        create.findViewById<EditText>(R.id.game_alliance_create_intro).setText("一起挖矿")
        create.findViewById<View>(R.id.game_sure).performClick()
        val flag = AppRun.next()!!
        // Waits for the flag list to bind its three children before confirming.
        assertTrue("the flags load", AppRun.waitUntil { flag.findViewById<RecyclerView>(R.id.recyclerView).childCount == 3 })
        flag.findViewById<View>(R.id.game_sure).performClick()
        val mine = AppRun.next()
        assertTrue("my alliance opens: $mine", mine is GameAllianceActivity)
        assertTrue("my alliance: ${AppRun.texts(mine!!)}", Goods.shows(mine, "新星联盟", "Lv.1", "查看1名群成员"))
        // Confirming the flag finishes the flag, create and join screens together.
        assertTrue(flag.isFinishing && create.isFinishing && join.isFinishing)

        val union = BackendServer.find("gameUnions", "name", "新星联盟")
        assertNotNull(union)
        assertEquals("ga1", union.get("leaderId").asString)
        assertEquals("一起挖矿", union.get("intro").asString)
        // The creator becomes a member: the user's unionId is the id the server gave the new
        // union.
        assertEquals(union.get("id").asString, BackendServer.find("users", "id", "ga1").get("unionId").asString)
        // The earlier application to gu8 is kept, not deleted, with state 3.
        assertEquals("3", BackendServer.coll("gameUnionApplies")[0].asJsonObject.get("state").asString)  // the application lapsed
    }

    @Test
    fun refusesAFullAllianceAndCreatingBelowMedalFour() {
        Goods.login("ga2")
        // personSize 1, with ga3 already a member through the unionId on the user added next,
        // makes the alliance full at one member.
        Goods.add("gameUnions", """{"id":"gu7","name":"满员联盟","avatar":"","leaderId":"ga3","level":"1","personSize":1}""")
        BackendServer.coll("users").add(com.google.gson.JsonObject().apply { addProperty("id", "ga3"); addProperty("unionId", "gu7") })
        val join = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/join")!!
        val list = join.findViewById<RecyclerView>(R.id.game_alliance_join_recycler)
        assertTrue("the alliances: ${AppRun.texts(join)}", Goods.shows(join, "满员联盟"))
        // Taps the row's apply button directly instead of going through the card as the first test
        // does.
        list.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).performClick()
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "联盟人数已满" })
        // A refused application stores nothing and leaves the button enabled, so the user can try
        // again.
        assertEquals(null, BackendServer.find("gameUnionApplies", "userId", "ga2"))
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).isEnabled)

        AppRun.forgetStarted()
        join.findViewById<View>(R.id.game_alliance_create).performClick()  // medal level below 4
        // ga2 has no medalLevel, so the create tap is refused with the medal-4 toast before any
        // screen starts.
        assertEquals("创建联盟需要达到勋章4级", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    @Test
    fun joinsByInvitationUnlessTheAllianceIsFull() {
        Goods.login("ga4")
        // The fields string is appended into the alliance's JSON, here making gi1 full at one
        // member, its leader ga5.
        Alliances.found("gi1", "满员联盟", "ga5", fields = ""","personSize":1""")
        Alliances.found("gi2", "星火联盟", "ga6")
        // Two pending invitations (state 0) for ga4, one to each alliance.
        Goods.add("gameUnionInvites", """{"id":"iv1","unionId":"gi1","userId":"ga4","state":0}""")
        Goods.add("gameUnionInvites", """{"id":"iv2","unionId":"gi2","userId":"ga4","state":0}""")
        val join = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/join")!!
        val invites = Game.dialog(join, GameAllianceInvitationDialog::class.simpleName!!)!!     // opens on its own
        assertTrue("the invitations: ${AppRun.texts(invites.view!!)}", Game.shows(invites, "星火联盟", "满员联盟"))
        val list = invites.view!!.findViewById<RecyclerView>(R.id.game_alliance_invitation_recycler)
        // Child 1 is the full alliance gi1, as the full toast after its tap shows; child 0 is
        // therefore gi2.
        list.getChildAt(1).findViewById<View>(R.id.game_alliance_apply).performClick()
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "联盟人数已满" })

        AppRun.forgetStarted()
        list.getChildAt(0).findViewById<View>(R.id.game_alliance_apply).performClick()
        // Accepting gi2 starts GameAllianceActivity, sets the user's unionId to gi2 and marks
        // invitation iv2 with state 1.
        assertNotNull("my alliance opens", AppRun.nextIntent(GameAllianceActivity::class.java))
        assertEquals("gi2", BackendServer.find("users", "id", "ga4").get("unionId").asString)
        assertEquals("1", BackendServer.find("gameUnionInvites", "id", "iv2").get("state").asString)
    }
}
