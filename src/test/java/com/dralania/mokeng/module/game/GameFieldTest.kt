/*
 * Checks actions on another player's cell: scouting its guards, sending thieves and calling them
 * home with loot, and a demolition team taking the cell. The neighbour helper builds the shared
 * start: a logged-in user with coins, a 3x3 level whose middle pit n22 is handed to another user,
 * and the price table cached by opening the castle screen and then finishing it. Each test then
 * taps that cell and opens the action dialog from among the cell dialog's child fragments. It ends
 * by checking the pit, user and castle records on BackendServer.
 */
package com.dralania.mokeng.module.game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Another player's cell on the board (/PAGE/game/home): scouting its guards, thieves sent in and called home. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameFieldTest : BackendTest() {

    /** The board of [user] with [coins], a 3x3 level whose middle cell (2,2) is a neighbour's with [guards] guards;
     *  the castle opened once, as the app caches its price table then. */
    private fun neighbour(user: String, coins: Int, guards: Int): Activity {
        Goods.login(user)
        BackendServer.find("users", "id", user).addProperty("gameCoin", coins)
        Game.castle(user)
        // Seeds the level whose middle pit is n22, which the next line gives to gz9 with the
        // guards.
        Game.level("n")
        BackendServer.find("gamePits", "id", "n22").apply { addProperty("uId", "gz9"); addProperty("un", "邻居"); addProperty("safeSoldierNum", guards) }
        val game = Game.board("x0")
        AppRun.forgetStarted()
        game.findViewById<View>(R.id.game_home_castle).performClick()
        val castle = AppRun.next()!!
        // Waits for type 5 to be cached before closing the castle and returning the board.
        assertTrue("the price table is cached", AppRun.waitUntil { DaoManager.getInstance().daoSession.gameConfigDao.load(5) != null })
        castle.finish()
        return game
    }

    @Test
    fun scoutsTheGuardsForCoins() {
        val game = neighbour("gf1", 5, 7)                // scouting costs 8
        val cell = Game.tapCell(game, 1, 1, "Game_Detail1")!!
        assertTrue("the cell: ${AppRun.texts(cell.view!!)}", Game.shows(cell, "邻居", "(2,2)"))
        cell.view!!.findViewById<View>(R.id.game_board_bottom_btn_investigate).performClick()
        // The price dialog is a child of the cell dialog, so it is found in that dialog's fragment
        // manager.
        val ask = Game.dialog(cell.childFragmentManager, "sdklfj")!!
        assertTrue("the price: ${AppRun.texts(ask.view!!)}", Game.shows(ask, "8"))
        ask.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()
        // 5 coins are short of the 8 the scout costs.
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足" })

        BackendServer.find("users", "id", "gf1").addProperty("gameCoin", 20)
        ask.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()
        val found = Game.dialog(game, "sdklfj6")!!
        assertTrue("what the scout found: ${AppRun.texts(found.view!!)}", Game.shows(found, "7"))
        // 20 coins minus 8 leave 12.
        assertEquals(12, BackendServer.find("users", "id", "gf1").get("gameCoin").asInt)
        val again = Game.tapCell(game, 1, 1, "Game_Detail1", cell)!!                // the scout sees the guards from now on
        assertTrue("the scouted cell: ${AppRun.texts(again.view!!)}", Game.shows(again, "7"))
    }

    @Test
    fun thievesBeatTheGuardsAndBringTheLootHome() {
        // With 0 coins, the 30 checked later can only come from the loot.
        val game = neighbour("gf2", 0, 4)
        val cell = Game.tapCell(game, 1, 1, "Game_Detail1")!!
        cell.view!!.findViewById<View>(R.id.game_board_bottom_btn_thief).performClick()
        val send = Game.dialog(cell.childFragmentManager, "sdklfj")!!
        assertTrue("the thieves free: ${AppRun.texts(send.view!!)}", Game.shows(send, "10"))
        send.view!!.findViewById<View>(R.id.game_dispatch_sure).performClick()   // all ten against four guards
        val fight = Game.dialog(game, "sdklfj6")!!
        assertTrue("the fight: ${AppRun.texts(fight.view!!)}", Game.shows(fight, "(2,2)"))
        val pit = BackendServer.find("gamePits", "id", "n22")
        // 10 thieves against 4 guards: 4 thieves are lost and go to the hospital, 6 stay on the
        // pit, and no guards are left.
        assertEquals(6, pit.get("thiefSoldierNum").asInt)
        assertEquals(0, pit.get("safeSoldierNum").asInt)
        val hospital = BackendServer.coll("gameCastles").map { it.asJsonObject }.first { it.get("userId").asString == "gf2" && it.get("type").asInt == 4 }
        assertEquals(4, hospital.get("waitCureThiefNum").asInt)                 // the four lost wait to be cured

        // The fight result is closed so the cell can be tapped again; passing the old cell dialog
        // asks for a new one.
        fight.dismiss()
        val back = Game.tapCell(game, 1, 1, "Game_Detail1", cell)!!
        back.view!!.findViewById<View>(R.id.game_board_bottom_btn_thief).performClick()
        val recall = Game.dialog(back.childFragmentManager, "sdklfj")!!
        // Calling them home shows the loot of 30 and the 6 thieves returning.
        assertTrue("the loot: ${AppRun.texts(recall.view!!)}", Game.shows(recall, "30", "6"))
        recall.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()
        // The coins go from 0 to the 30 of loot, and the pit keeps no thieves.
        assertTrue("the loot is the player's", AppRun.waitUntil { BackendServer.find("users", "id", "gf2").get("gameCoin").asInt == 30 })
        assertEquals(0, pit.get("thiefSoldierNum").asInt)
    }

    @Test
    fun theDemolitionTeamTakesTheCell() {
        val game = neighbour("gf3", 0, 4)
        Goods.add("gameFigures", """{"orderId":"h1","userId":"gf3","coverPic":"","todayPrice":"9","isDispatch":0}""")
        BackendServer.find("gamePits", "id", "n22").addProperty("nowPrice", "5")       // a team of more than 5 may pull it down
        val cell = Game.tapCell(game, 1, 1, "Game_Detail1")!!
        cell.view!!.findViewById<View>(R.id.game_board_bottom_btn_demolition).performClick()
        val send = Game.dialog(cell.childFragmentManager, "sdklfj")!!
        assertTrue("the team free: ${AppRun.texts(send.view!!)}", Game.shows(send, "10"))
        // 确定 reads in its own colour, not the grey of the disabled row shown for a team of five or fewer; both readable
        val sure = send.view!!.findViewById<TextView>(R.id.game_dispatch_sure)
        val off = send.view!!.findViewById<ViewGroup>(R.id.game_dispatch_sure_disable).getChildAt(0) as TextView
        // Each colour must have a contrast of at least 3.
        assertTrue(sure.currentTextColor != off.currentTextColor && AppRun.contrast(sure) >= 3 && AppRun.contrast(off) >= 3)
        send.view!!.findViewById<View>(R.id.game_dispatch_sure).performClick()   // all ten against four guards
        // After the team is sent, a figure must be picked to hold the cell once it is taken.
        val pick = Game.dialog(cell.childFragmentManager, "Game_Pick")!!
        assertTrue("my figure: ${AppRun.texts(pick.view!!)}", Game.shows(pick, "+9"))
        pick.view!!.findViewById<View>(R.id.game_board_bottom_btn).performClick()  // the figure picked first

        val fight = Game.dialog(game, "sdklfj6")!!
        assertTrue("the fight: ${AppRun.texts(fight.view!!)}", Game.shows(fight, "(2,2)"))
        val pit = BackendServer.find("gamePits", "id", "n22")
        // The cell passes to gf3, and figure h1 is placed on n22.
        assertEquals("gf3", pit.get("uId").asString)
        assertEquals("n22", BackendServer.find("gameFigures", "orderId", "h1").get("pitId").asString)
        val team = BackendServer.coll("gameCastles").map { it.asJsonObject }.first { it.get("userId").asString == "gf3" && it.get("type").asInt == 2 }
        assertEquals(6, team.get("restPeople").asInt)                         // six came home, four wait to be cured
        // The bar goes from x0 to x1 with the taken cell.
        assertTrue("the bar: the cell is mine: ${AppRun.texts(game)}", Goods.shows(game, "x1"))
    }
}
