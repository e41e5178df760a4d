/*
 * Checks that a mining result waiting on the server is announced when the board opens, and that it
 * is announced only once. The test seeds one result for the signed-in user and opens the board.
 * The next activity started must be the game dialog, showing the result's name and count. The
 * result's record must then be gone from the server.
 */
package com.dralania.mokeng.module.game

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The board announces what mining brought, once: the congratulation screen (/PAGE/game/gongratulation). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameMiningTest : BackendTest() {

    @Test
    fun announcesTheMiningResult() {
        Goods.login("gn1")
        Goods.add("gameMiningResults", """{"userId":"gn1","name":"星钻","img":"","num":"3"}""")
        val main = AppRun.launch()
        // Clears the record of activities started so far, so that AppRun.next() below returns what
        // the board starts rather than the main screen.
        AppRun.forgetStarted()
        AppRun.open(main, "/PAGE/game/home")!!
        val popup = AppRun.next()!!
        assertEquals(GameDialogActivity::class.java, popup.javaClass)
        // The seeded name and its num of 3 are shown together as "星钻 x 3".
        assertTrue("the popup: ${AppRun.texts(popup)}", Goods.shows(popup, "星钻 x 3"))
        // Showing the result consumes it: the collection is empty afterwards, so opening the board
        // again would announce nothing.
        assertEquals(0, BackendServer.coll("gameMiningResults").size())
    }
}
