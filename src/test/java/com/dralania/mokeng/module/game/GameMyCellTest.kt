/*
 * Drives the player's own cells on the game board against the stub backend. A helper seeds a user
 * with game coins, a castle, a level "m" whose diagonal cells belong to the user, and two figures
 * dispatched to pits m22 and m11. One test stations guards and then buys a shield, first refused
 * for want of coins and then paid. The other merges the two level-1 cells. Each step taps a view,
 * waits for a dialog fragment by its tag, and then checks both the dialog's text and the server's
 * record, so each dialog must be looked up in the fragment manager that actually hosts it.
 */
package com.dralania.mokeng.module.game

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The player's own cell on the board (/PAGE/game/home): guards stationed, a shield bought, two cells merged. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameMyCellTest : BackendTest() {

    /** [user] with [coins] holds the middle cell (2,2) of a 3x3 level, and (1,1) of the same level 1. */
    private fun myCells(user: String, coins: Int) {
        Goods.login(user)
        // Sets the coin balance directly on the user's server record; the shield test starts from
        // 10 and the merge test from 0.
        BackendServer.find("users", "id", user).addProperty("gameCoin", coins)
        Game.castle(user)
        // Owner of each cell: only diagonal cells with x below 3 go to the user, matching the pits
        // m11 and m22 the figures below point at; every other cell stays empty.
        Game.level("m") { x, y -> if (x == y && x < 3) user else null }
        // isDispatch 1 with a pitId ties the figure to an occupied cell; its todayPrice is what
        // the cell lists.
        Goods.add("gameFigures", """{"orderId":"g1","userId":"$user","coverPic":"","todayPrice":"5","isDispatch":1,"pitId":"m22"}""")
        Goods.add("gameFigures", """{"orderId":"g2","userId":"$user","coverPic":"","todayPrice":"6","isDispatch":1,"pitId":"m11"}""")
    }

    @Test
    fun guardsTheCellAndShieldsIt() {
        myCells("gy1", 10)
        Goods.add("gameProps", """{"id":"sh2","type":0,"action":2,"price":"10","intro":"2小时保护罩","smallImg":""}""")
        Goods.add("gameProps", """{"id":"sh8","type":0,"action":8,"price":"40","intro":"8小时保护罩","smallImg":""}""")
        // "x2" is the two owned cells on the bar; after the merge test the bar reads "x1".
        val game = Game.board("x2")
        // Board position (1,1) is the cell whose pit is m22: every server change asserted after
        // tapping it lands on m22.
        val cell = Game.tapCell(game, 1, 1, "Game_Detail")!!
        cell.view!!.findViewById<View>(R.id.game_home_bottom_bouncer).performClick()
        // The send-guards dialog is a child of the detail fragment, so it is looked up in
        // cell.childFragmentManager; the later dialogs live on the activity.
        val send = Game.dialog(cell.childFragmentManager, "sdklfj")!!
        assertTrue("the guards free: ${AppRun.texts(send.view!!)}", Game.shows(send, "10"))
        send.view!!.findViewById<View>(R.id.game_dispatch_sure).performClick()
        assertTrue("stationed", Game.dialog(game, "sdklfj6") != null)
        // Confirming stations the 10 free guards, and the server's pit record now holds them.
        assertEquals(10, BackendServer.find("gamePits", "id", "m22").get("safeSoldierNum").asInt)

        val again = Game.tapCell(game, 1, 1, "Game_Detail", cell)!!
        assertTrue("the guards on it: ${AppRun.texts(again.view!!)}", Game.shows(again, "10", game.getString(R.string.adjustment)))
        again.view!!.findViewById<View>(R.id.game_board_protective_cover).performClick()
        val shields = Game.dialog(game, "sldkfj5")!!
        // Two shield offers: 8 hours for 40 coins and 2 hours for 10 coins, against a balance of
        // 10.
        assertTrue("the shields: ${AppRun.texts(shields.view!!)}", Game.shows(shields, "+8", "+2", "40"))
        shields.view!!.findViewById<View>(R.id.game_protective_cover_btn1).performClick()    // 40 coins: too dear
        var sure = Game.dialog(game, "GameProtectiveCoverSureDialog")!!
        sure.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足" })
        // The refused confirmation is dismissed and the test waits until it is detached, so the
        // next lookup by the same tag cannot return the stale dialog.
        sure.dismiss()
        AppRun.waitUntil { !sure.isAdded }
        shields.view!!.findViewById<View>(R.id.game_protective_cover_btn2).performClick()
        sure = Game.dialog(game, "GameProtectiveCoverSureDialog", sure)!!
        sure.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()
        assertTrue("two hours of shield", AppRun.waitUntil {
            // shieldEndTime is in seconds; two hours is 7200 s, so requiring more than now plus
            // 7000 leaves 200 s of slack for the test's run time.
            BackendServer.find("gamePits", "id", "m22").get("shieldEndTime")?.asLong?.let { it > System.currentTimeMillis() / 1000 + 7000 } == true })
        // The 2-hour shield cost 10 coins, leaving 10 - 10 = 0.
        assertEquals(0, BackendServer.find("users", "id", "gy1").get("gameCoin").asInt)
    }

    @Test
    fun mergesTwoCellsIntoTheNextLevel() {
        // Starts with 0 coins, since the merge here is never asked to take any.
        myCells("gy2", 0)
        // A third, undispatched figure with no pit, so the pick list below has three entries.
        Goods.add("gameFigures", """{"orderId":"g3","userId":"gy2","coverPic":"","todayPrice":"7","isDispatch":0}""")
        val game = Game.board("x2")
        val cell = Game.tapCell(game, 1, 1, "Game_Detail")!!
        cell.view!!.findViewById<View>(R.id.game_home_bottom_upgrade).performClick()
        val upgrade = Game.dialog(game, "Game_UpGrade")!!
        val others = upgrade.view!!.findViewById<RecyclerView>(R.id.game_upgrade_pick)
        // m11 is the only other level-1 cell the user holds, so the upgrade list holds exactly one
        // item.
        assertTrue("the other level-1 cell", AppRun.waitUntil { (others.adapter as BaseQuickAdapter<*, *>).data.size == 1 })   // not the empty view
        upgrade.view!!.findViewById<View>(R.id.game_upgrade_btn).performClick()
        val pick = Game.dialog(upgrade.childFragmentManager, "GameBoardPick1Dialog")!!
        val figures = pick.view!!.findViewById<RecyclerView>(R.id.game_board_pick_recycler)
        // All three figures g1, g2 and g3 are offered.
        assertTrue("the figures to use: ${figures.childCount}", AppRun.waitUntil { figures.childCount == 3 })
        pick.view!!.findViewById<View>(R.id.game_board_bottom_btn).performClick()             // the two picked first

        // After the merge, pit m22 is raised to level 2.
        val merged = AppRun.waitUntil { BackendServer.find("gamePits", "id", "m22").get("l").asInt == 2 }
        assertTrue("merged (${ShadowToast.getTextOfLatestToast()})", merged)
        val result = Game.dialog(game, "Game_Result")!!
        assertTrue("merged: ${AppRun.texts(result.view!!)}", Game.shows(result, game.getString(R.string.upgrade_success), "(2,2)"))
        // The absorbed cell m11 is freed: its owner id becomes the empty string.
        assertEquals("", BackendServer.find("gamePits", "id", "m11").get("uId").asString)
        assertTrue("the bar: one cell left: ${AppRun.texts(game)}", Goods.shows(game, "x1"))
    }
}
