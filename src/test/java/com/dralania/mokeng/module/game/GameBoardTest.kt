/*
 * Plays the territory board against the stub backend in three tests: capturing a free cell with a
 * figure, closing the board by its word, and selling an owned cell. Each test seeds coins,
 * gamePits and gameFigures, then opens the board. It moves through dialogs found by tag, which are
 * Game_Seize, Game_Pick, Game_Result, Game_My and Game_Alert. At the end it checks the pit and
 * figure records and the bar's cell count and coins.
 */
package com.dralania.mokeng.module.game

import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import stubs.server.BackendServer

/** The territory board (/PAGE/game/home): a tap on a free cell, a figure picked, the cell captured for coins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameBoardTest : BackendTest() {

    @Test
    fun capturesAFreeCellWithAFigure() {
        Goods.login("gm1")
        BackendServer.find("users", "id", "gm1").addProperty("gameCoin", 100)
        // Nine free cells p11..p33 make a 3x3 board; tapCell's 1,1 is p22, the cell shown as
        // (2,2), so the indexes start at 0.
        for (y in 1..3) for (x in 1..3) Goods.add("gamePits", """{"id":"p$x$y","x":"$x","y":"$y","s":"9","type":0,"l":1,
            "rate":"12","nowPrice":"300","capturePrice":"30"}""")
        // One undispatched figure worth 88 a day, listed in the pick dialog as +88.
        Goods.add("gameFigures", """{"orderId":"f1","userId":"gm1","coverPic":"","todayPrice":"88","isDispatch":0}""")
        val main = AppRun.launch()
        val game = AppRun.open(main, "/PAGE/game/home")!!
        assertTrue("the bar shows no cells and the coins: ${AppRun.texts(game)}", Goods.shows(game, "x0", "100"))

        // the middle cell of the 3x3 board, tapped again where a pause of the machine made the tap a long press
        val seize = Game.tapCell(game, 1, 1, "Game_Seize")!!
        // The detail shows the cell's rate 12 as 12%, its nowPrice 300 and its capturePrice 30.
        assertTrue("the free cell's detail: ${AppRun.texts(seize.view!!)}", Game.shows(seize, "(2,2)", "12%", "300", "30"))

        seize.view!!.findViewById<View>(R.id.game_board_bottom_btn).performClick()
        val pick = Game.dialog(game, "Game_Pick")!!
        val figures = pick.view!!.findViewById<RecyclerView>(R.id.game_board_pick_recycler)
        // Waits for the figure list to load before clicking its first row.
        assertTrue(AppRun.waitUntil { Game.shows(pick, "+88") })
        figures.getChildAt(0).performClick()
        pick.view!!.findViewById<View>(R.id.game_board_bottom_btn).performClick()

        val result = Game.dialog(game, "Game_Result")!!
        assertTrue("the result: ${AppRun.texts(result.view!!)}", Game.shows(result, game.getString(R.string.occupy_success), "(2,2)"))
        assertEquals("gm1", BackendServer.find("gamePits", "id", "p22").get("uId").asString)
        // 100 coins minus the capturePrice 30 leave 70, and the bar goes from x0 to x1.
        assertTrue("the bar shows the cell and the coins paid: ${AppRun.texts(game)}", Goods.shows(game, "x1", "70"))
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun closesOnATapOnItsWord() {
        Goods.login("gm3")
        // Runs on the fixed 360x740 dp screen set by the qualifiers above.
        val game = Game.board("x0")
        AppRun.tap(game, "关闭")
        assertTrue("a tap on 关闭 closes the board", game.isFinishing)
    }

    @Test
    fun sellsACellFromMyCells() {
        Goods.login("gm2")                                                    // cells of the novice level, off the board shown
        BackendServer.find("users", "id", "gm2").addProperty("gameCoin", 100)
        // q2 and q1 both belong to gm2; only q1 holds a figure, f2, dispatched there through pitId
        // q1.
        Goods.add("gamePits", """{"id":"q2","x":"2","y":"1","s":"16","type":1,"l":2,"capturePrice":"45","uId":"gm2"}""")
        Goods.add("gamePits", """{"id":"q1","x":"1","y":"1","s":"9","type":1,"l":1,"capturePrice":"30","uId":"gm2"}""")
        Goods.add("gameFigures", """{"orderId":"f2","userId":"gm2","coverPic":"","todayPrice":"88","isDispatch":1,"pitId":"q1"}""")
        // The bar starts at x2 for the two owned cells.
        val game = Game.board("x2")
        game.findViewById<View>(R.id.game_home_pit_layout).performClick()
        val mine = Game.dialog(game, "Game_My")!!
        assertTrue("my cells: ${AppRun.texts(mine.view!!)}", Game.shows(mine, game.getString(R.string.land) + "（2）", "(1,1)", "(2,1)", "+88"))

        val sell = mine.view!!.findViewById<View>(R.id.game_home_bottom_point)
        sell.performClick()                                                   // choose which to sell
        // Child 0 is q1, as its cleared uId afterwards shows; the second tap on sell then asks for
        // confirmation.
        mine.view!!.findViewById<RecyclerView>(R.id.game_board_pick_recycler).getChildAt(0).performClick()
        sell.performClick()
        val alert = Game.dialog(game, "Game_Alert")!!
        // The alert asks for q1's capturePrice of 30.
        assertTrue("the price: ${AppRun.texts(alert.view!!)}", Game.shows(alert, "30"))
        alert.view!!.findViewById<View>(R.id.game_alert_sure).performClick()

        val result = Game.dialog(game, "Game_Result")!!
        assertTrue("the sale: ${AppRun.texts(result.view!!)}", Game.shows(result, game.getString(R.string.sold_success), "+30"))
        assertEquals("", BackendServer.find("gamePits", "id", "q1").get("uId").asString)
        assertEquals(0, BackendServer.find("gameFigures", "orderId", "f2").get("isDispatch").asInt)   // the figure came home
        // 100 plus the 30 received make 130, and only q2 is left, so the bar reads x1.
        assertTrue("the bar: one cell, the coins: ${AppRun.texts(game)}", Goods.shows(game, "x1", "130"))
    }
}
