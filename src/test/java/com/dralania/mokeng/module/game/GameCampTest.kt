/*
 * Checks activity camps on the board in three cases: attacking a camp that another user holds, a
 * holder winning once winSec has passed, and a holder changing the number of guards stationed.
 * Each test seeds users, a type 3 castle whose restPeople are the guards at hand, and a gameCamps
 * record timed from the current second. It then opens the board, and showCamp fetches the camp
 * through the app's own GameService and shows its card under tag camp. Later dialogs are found by
 * tag, and the JSON objects returned by Goods.add are read again after the action to check the
 * stored counts.
 */
package com.dralania.mokeng.module.game

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.GameService
import com.dralania.mokeng.app.data.entity.newversion.GameStand
import com.dralania.mokeng.module.game.dialog.GameActivityStandDialog
import com.dralania.mokeng.module.product.Goods
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** An activity camp on the board (/PAGE/game/home): guards sent from the camp's card to take it from its holder,
 *  and the fight's result that the board announces. Nothing in the app shows the card, so the test shows it on
 *  the board with the camp the app's service fetches. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameCampTest : BackendTest() {

    @Test
    fun announcesTheCampTakenFromItsHolder() {
        Goods.add("users", """{"id":"gk2","nickName":"守营人","avatar":""}""")
        Goods.login("gk1")
        val castle = Goods.add("gameCastles", """{"userId":"gk1","type":3,"level":1,"restPeople":5}""")
        // Whole seconds since the epoch; the camp started a minute ago and ends in an hour.
        val now = System.currentTimeMillis() / 1000
        val camp = Goods.add("gameCamps", """{"id":"c1","x":"4","y":"4","prize":"","tips":"守满两小时获胜",
            "endTime":${now + 3600},"winSec":7200,"holderId":"gk2","soldierNum":2,"startTimeSec":${now - 60}}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!! as FragmentActivity
        showCamp(home, "4")

        val card = Game.dialog(home, "camp")!!
        assertTrue("the card: ${AppRun.texts(card.view!!)}", Game.shows(card, "守营人", "守满两小时获胜", home.getString(R.string.occupy)))
        // For a camp held by someone else, the card's second button is the attack offered as the
        // occupy string.
        card.view!!.findViewById<View>(R.id.game_activity_stand_btn2).performClick()
        val send = Game.dialog(home, "GameActivityStandDialogDispatch")!!
        // The dispatch dialog offers the castle's 5 guards and shows the holder's count as
        // unknown.
        assertTrue("guards to send: ${AppRun.texts(send.view!!)}", Game.shows(send, "：5", home.getString(R.string.unknown)))
        // Sends 3 of the 5 guards against the holder's 2.
        send.view!!.findViewById<SeekBar>(R.id.game_dispatch_progress).progress = 3
        send.view!!.findViewById<View>(R.id.game_dispatch_sure).performClick()

        val result = Game.dialog(home, "sdklfj6")!!
        // 3 attackers against 2 defenders: each side loses 2, and the one attacker left keeps the
        // camp.
        assertTrue("the result: ${AppRun.texts(result.view!!)}", Game.shows(result, home.getString(R.string.attack_success), "(4,4)",
            home.getString(R.string.our_remaining_number) + "：1", home.getString(R.string.our_loss_number) + "：2",
            home.getString(R.string.enemy_loss_number) + "：2"))
        assertEquals("gk1", camp.get("holderId").asString)
        assertEquals(1, camp.get("soldierNum").asInt)
        // The castle keeps 5 - 3 = 2 guards; the survivor stays at the camp and is not returned.
        assertEquals(2, castle.get("restPeople").asInt)
    }

    @Test
    fun announcesTheWinnerOnceTheHolderHasHeldLongEnough() {
        Goods.add("users", """{"id":"gk4","nickName":"常胜营主","avatar":""}""")
        Goods.login("gk3")
        Goods.add("gameCastles", """{"userId":"gk3","type":3,"level":1,"restPeople":1}""")
        val now = System.currentTimeMillis() / 1000
        // winSec 62 with a start 60 s ago leaves the holder two seconds short of winning when the
        // card opens.
        Goods.add("gameCamps", """{"id":"c2","x":"5","y":"5","prize":"","tips":"","endTime":${now + 3600},"winSec":62,
            "holderId":"gk4","soldierNum":4,"startTimeSec":${now - 60}}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!! as FragmentActivity
        // The stand as fetched at this moment reports state 1.
        assertEquals(1, showCamp(home, "5").state)

        // two seconds on, the card asks again, finds the camp won and gives way to the winner
        val won = Game.dialog(home, "GameActivityStandDialog")!!
        assertTrue("the winner: ${AppRun.texts(won.view!!)}", Game.shows(won, "常胜营主", "00:01:0"))
        // After announcing the winner, the card under tag camp is removed.
        assertTrue(AppRun.waitUntil { home.supportFragmentManager.findFragmentByTag("camp") == null })
    }

    @Test
    fun theHolderCallsGuardsBackHome() {
        Goods.login("gk5")
        // gk5 keeps 2 guards at the castle and holds its own camp with 3.
        val castle = Goods.add("gameCastles", """{"userId":"gk5","type":3,"level":1,"restPeople":2}""")
        val now = System.currentTimeMillis() / 1000
        val camp = Goods.add("gameCamps", """{"id":"c3","x":"6","y":"6","prize":"","tips":"","endTime":${now + 3600},"winSec":7200,
            "holderId":"gk5","soldierNum":3,"startTimeSec":${now - 60}}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!! as FragmentActivity
        showCamp(home, "6")
        val card = Game.dialog(home, "camp")!!
        assertTrue("the card: ${AppRun.texts(card.view!!)}", Game.shows(card, home.getString(R.string.adjustment)))
        // For its own holder the card shows the 3 stationed guards, and its second button offers
        // the adjustment.
        assertEquals("3", card.view!!.findViewById<TextView>(R.id.game_activity_stand_investigate).text.toString())
        card.view!!.findViewById<View>(R.id.game_activity_stand_btn2).performClick()

        val change = Game.dialog(home, "sdklfj")!!
        change.view!!.findViewById<SeekBar>(R.id.game_dispatch_change_progress).progress = 0
        change.view!!.findViewById<View>(R.id.game_dispatch_change_sure).performClick()  // nobody left to hold it
        assertEquals(home.getString(R.string.stationer_more_than_zero), ShadowToast.getTextOfLatestToast())
        change.view!!.findViewById<SeekBar>(R.id.game_dispatch_change_progress).progress = 1
        // One guard stays and the other 2 go home.
        change.view!!.findViewById<View>(R.id.game_dispatch_change_sure).performClick()

        val result = Game.dialog(home, "sdklfj6")!!
        assertTrue("the result: ${AppRun.texts(result.view!!)}", Game.shows(result, home.getString(R.string.adjusted_success),
            home.getString(R.string.stationer_count) + "：1"))
        assertEquals(1, camp.get("soldierNum").asInt)
        // The castle's 2 plus the 2 recalled make 4, and the camp drops from 3 to 1.
        assertEquals(4, castle.get("restPeople").asInt)
    }

    /** Shows on the board the card of the camp at (xy, xy), as the app's service fetches it. */
    private fun showCamp(home: FragmentActivity, xy: String): GameStand {
        // Uses one value for both x and y, so only camps on the diagonal can be shown;
        // blockingFirst waits for the service's first answer, and result!! fails the test if that
        // answer is empty.
        val stand = ArmsUtils.obtainAppComponentFromContext(home).repositoryManager()
            .obtainRetrofitService(GameService::class.java).gameStandInfo(xy, xy).blockingFirst().result!!
        // camp is the tag each test looks the card up by, and the tag the second test waits to
        // disappear.
        GameActivityStandDialog.newInstance(stand, xy, xy).show(home.supportFragmentManager, "camp")
        return stand
    }
}
