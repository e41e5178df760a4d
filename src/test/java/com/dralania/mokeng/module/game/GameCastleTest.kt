package com.dralania.mokeng.module.game

import android.view.View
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
import stubs.server.BackendServer

/** The castle (from the board's castle button): buildings' levels, the price table cached in the local table,
 *  the main building upgraded at the cached price. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameCastleTest : BackendTest() {

    @Test
    fun upgradesTheMainBuildingAtTheCachedPrice() {
        Goods.login("gc1")
        BackendServer.find("users", "id", "gc1").addProperty("gameCoin", 500)
        // level i -> i+1 costs (i+1)*50 coins and (i+1)*600 s
        val build = (0..10).joinToString(",") { "${(it + 1) * 50}|${(it + 1) * 600}|${it + 1}" }
        for (type in 0..5) {
            Goods.add("gameConfigs", """{"type":$type,"trainConfig":"5|60|20","buildConfig":"$build"}""")
            Goods.add("gameCastles", """{"userId":"gc1","type":$type,"level":${if (type == 0) 3 else 1},"upgradeState":-1,
                "trainState":-1,"hospitalPeople":"0","upgradeCoin":"0","singleTrainCoin":"5"}""")
        }
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!!
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.game_home_castle).performClick()
        val castle = AppRun.next()!!
        assertTrue("the castle: ${AppRun.texts(castle)}", Goods.shows(castle, "Lv.3", "Lv.1"))
        assertTrue("the price table is cached", AppRun.waitUntil { DaoManager.getInstance().daoSession.gameConfigDao.load(0) != null })

        castle.findViewById<View>(R.id.game_castle_main).performClick()
        val main = AppRun.next()!!
        assertTrue("the main building: ${AppRun.texts(main)}", Goods.shows(main, "Lv.3", main.getString(R.string.upgrade)))
        main.findViewById<View>(R.id.game_castle_main_upgrade).performClick()
        val upgrade = Game.dialog(main, "sdklfj")!!
        assertTrue("the upgrade: ${AppRun.texts(upgrade.view!!)}", Game.shows(upgrade, "Lv.4", main.getString(R.string.upgrade) + "200"))
        upgrade.view!!.findViewById<View>(R.id.game_sure).performClick()

        assertTrue("upgrading: ${AppRun.texts(main)}", Goods.shows(main, main.getString(R.string.accelerate_upgrade)))
        assertEquals(300, BackendServer.find("users", "id", "gc1").get("gameCoin").asInt)
    }
}
