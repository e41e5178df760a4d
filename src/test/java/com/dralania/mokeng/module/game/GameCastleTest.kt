/*
 * Checks the castle screens reached from the board's castle button: upgrading the main building,
 * training thieves, and curing wounded guards with a paid speed-up. Each test seeds coins and
 * castle buildings, either directly or through Game.castle, opens the board and then the castle.
 * Before going further it waits until gameConfigDao holds the price table for the building type in
 * use. It then opens that building's screen and its confirm dialogs, which are found by tag.
 * Afterwards it reads the user's coins and the gameCastles records from BackendServer and compares
 * them with prices worked out from the seeded configs.
 */
package com.dralania.mokeng.module.game

import android.view.View
import android.widget.SeekBar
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
        // Six building types 0..5, each with a config and a castle row; type 0, the main building,
        // is at level 3 and all the others at level 1.
        for (type in 0..5) {
            Goods.add("gameConfigs", """{"type":$type,"trainConfig":"5|60|20","buildConfig":"$build"}""")
            Goods.add("gameCastles", """{"userId":"gc1","type":$type,"level":${if (type == 0) 3 else 1},"upgradeState":-1,
                "trainState":-1,"hospitalPeople":"0","upgradeCoin":"0","singleTrainCoin":"5"}""")
        }
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!!
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.game_home_castle).performClick()
        val castle = AppRun.next()!!
        assertTrue("the castle: ${AppRun.texts(castle)}", Goods.shows(castle, "Lv.3", "Lv.1", "主城", "医院"))
        // The upgrade is priced from this cached table, so the test waits for type 0 to be stored
        // before upgrading.
        assertTrue("the price table is cached", AppRun.waitUntil { DaoManager.getInstance().daoSession.gameConfigDao.load(0) != null })

        castle.findViewById<View>(R.id.game_castle_main).performClick()
        val main = AppRun.next()!!
        assertTrue("the main building: ${AppRun.texts(main)}", Goods.shows(main, "Lv.3", main.getString(R.string.upgrade)))
        main.findViewById<View>(R.id.game_castle_main_upgrade).performClick()
        val upgrade = Game.dialog(main, "sdklfj")!!
        // The dialog offers Lv.4 for 200 coins, entry 3 of the build table.
        assertTrue("the upgrade: ${AppRun.texts(upgrade.view!!)}", Game.shows(upgrade, "Lv.4", main.getString(R.string.upgrade) + "200"))
        upgrade.view!!.findViewById<View>(R.id.game_sure).performClick()

        assertTrue("upgrading: ${AppRun.texts(main)}", Goods.shows(main, main.getString(R.string.accelerate_upgrade)))
        // 500 coins minus the 200 paid leave 300.
        assertEquals(300, BackendServer.find("users", "id", "gc1").get("gameCoin").asInt)
    }

    @Test
    fun trainsThievesForCoins() {
        Goods.login("gc2")
        BackendServer.find("users", "id", "gc2").addProperty("gameCoin", 30)
        Game.castle("gc2")                                  // 5 coins and 60 s a member
        val home = Game.board("x0")
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.game_home_castle).performClick()
        val castle = AppRun.next()!!
        // Waits for type 1, the thieves' building, whose cached table prices the training.
        assertTrue("the price table is cached", AppRun.waitUntil { DaoManager.getInstance().daoSession.gameConfigDao.load(1) != null })
        AppRun.forgetStarted()
        castle.findViewById<View>(R.id.game_castle_thief).performClick()
        val thieves = AppRun.next()!!
        // The thieves' screen shows 10 and /20 from the seeded castle and its trainConfig.
        assertTrue("the thieves: ${AppRun.texts(thieves)}", Goods.shows(thieves, "10", "/20"))

        thieves.findViewById<View>(R.id.game_castle_thief_train).performClick()
        val train = Game.dialog(thieves, "sdklfj1")!!
        assertTrue("ten places at 5: ${AppRun.texts(train.view!!)}", Game.shows(train, "50"))
        train.view!!.findViewById<View>(R.id.game_train_sure).performClick()
        // Ten places at 5 coins cost 50, more than the 30 held, so the server refuses.
        assertTrue("refused: ${ShadowToast.getTextOfLatestToast()}", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足" })
        // Four places cost 4 * 5 = 20 coins and 4 * 60 = 240 s.
        train.view!!.findViewById<SeekBar>(R.id.game_train_progress).progress = 4
        train.view!!.findViewById<View>(R.id.game_train_sure).performClick()

        assertTrue("four in training: ${AppRun.texts(thieves)}", Goods.shows(thieves, "+4", thieves.getString(R.string.accelerate_training)))
        // 30 coins minus the 20 paid leave 10.
        assertEquals(10, BackendServer.find("users", "id", "gc2").get("gameCoin").asInt)
        val building = BackendServer.coll("gameCastles").map { it.asJsonObject }.first { it.get("userId").asString == "gc2" && it.get("type").asInt == 1 }
        // The range 230..240 allows for seconds that pass between the training starting and this
        // read.
        assertTrue("four minutes left: ${building.get("trainEndSecond")}", building.get("trainEndSecond").asInt in 230..240)
    }

    @Test
    fun curesTheWoundedAndPaysToFinishAtOnce() {
        Goods.login("gc3")
        BackendServer.find("users", "id", "gc3").addProperty("gameCoin", 200)
        Game.castle("gc3")                                  // a cure of under 1000 takes 60 s; 2 coins a second to hurry
        val all = BackendServer.coll("gameCastles").map { it.asJsonObject }.filter { it.get("userId").asString == "gc3" }
        // The hospital (type 4) has 3 guards waiting for a cure; the guards' building (type 3) has
        // 3 in hospital and 7 at rest.
        all.first { it.get("type").asInt == 4 }.addProperty("waitCureSafeNum", 3)
        all.first { it.get("type").asInt == 3 }.apply { addProperty("hospitalPeople", "3"); addProperty("restPeople", 7) }
        val home = Game.board("x0")
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.game_home_castle).performClick()
        val castle = AppRun.next()!!
        assertTrue("the price table is cached", AppRun.waitUntil { DaoManager.getInstance().daoSession.gameConfigDao.load(4) != null })
        AppRun.forgetStarted()
        castle.findViewById<View>(R.id.game_castle_hospital).performClick()
        val hospital = AppRun.next()!!
        assertTrue("three guards wait: ${AppRun.texts(hospital)}", Goods.shows(hospital, "3", "治疗保安"))
        hospital.findViewById<View>(R.id.game_castle_hospital_wait_bouncer_cure).performClick()
        val cure = Game.dialog(hospital, "sdklfj1")!!
        cure.view!!.findViewById<View>(R.id.game_cure_sure).performClick()
        // Waits for the server to mark the hospital row as curing; its trainEndTime, in ms, is the
        // deadline that the speed-up is priced against.
        assertTrue("curing", AppRun.waitUntil { all.first { it.get("type").asInt == 4 }.get("trainState").asInt == 1 })
        val ends = all.first { it.get("type").asInt == 4 }.get("trainEndTime").asLong

        // the speed-up opens once the hospital has read the running cure back and its clock ticks
        val left = hospital.findViewById<TextView>(R.id.game_castle_hospital_cure_time)
        assertTrue("the cure's clock", AppRun.waitUntil { left.isShown && left.text.isNotEmpty() })
        hospital.findViewById<View>(R.id.game_castle_hospital_cure_quick).performClick()
        val quick = Game.dialog(hospital, "sdklfj1", cure)!!     // the speed-up, not the cure closing under the same tag
        // the coin button carries its price
        assertTrue(AppRun.texts(quick.view!!.findViewById<View>(R.id.game_quick_sure)).isNotEmpty())
        quick.view!!.findViewById<View>(R.id.game_quick_sure).performClick()
        // The confirm dialog is a child of the speed-up dialog, so it is looked up in that
        // fragment's manager.
        val sure = Game.dialog(quick.childFragmentManager, "GameQuickSureDialog")!!
        // asked and answered bracket the moment at which the server read its clock for the price.
        val asked = System.currentTimeMillis()
        sure.view!!.findViewById<View>(R.id.game_quick_sure_sure).performClick()
        assertTrue("cured", Game.dialog(hospital, "sdklfj2") != null)
        val answered = System.currentTimeMillis()
        val guards = all.first { it.get("type").asInt == 3 }
        // 7 at rest plus the 3 cured make 10, and none are left in hospital.
        assertEquals(10, guards.get("restPeople").asInt)
        assertEquals("0", guards.get("hospitalPeople").asString)
        // 2 coins a second still left (about 60) when the server took the speed-up, between the tap and its answer
        val secondsLeft = { at: Long -> (ends - at + 999) / 1000 }
        // asked comes before answered, so it has at least as many seconds left, which keeps the
        // lower bound at or below the upper one.
        assertTrue(BackendServer.find("users", "id", "gc3").get("gameCoin").asLong in 200 - 2 * secondsLeft(asked)..200 - 2 * secondsLeft(answered))
    }
}
