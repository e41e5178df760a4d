/*
 * Drives the war map and my alliance's screen against the stub backend. Alliances writes users and
 * alliance records into BackendServer, and opens my alliance through the same PageUtils jump the
 * app uses. The tests then seed records and cells, open the map page, and read each dialog, a
 * cell's card, my alliance and its held cells by the text they show. AppRun.forgetStarted must
 * come right before each click that starts a screen, so that AppRun.next returns that screen and
 * not an earlier one.
 */
package com.dralania.mokeng.module.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.game.alliance.GameAllianceActivity
import com.dralania.mokeng.module.game.alliance.GameAllianceDetailDialog
import com.dralania.mokeng.module.game.alliance.GameAlliancePrizeDialog
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** What the alliance tests set up: an alliance with its members, and the player's alliance opened as the app opens it. */
internal object Alliances {

    /** Alliance [id] led by the first of [members] (players made when new), with [fields] added to its JSON. */
    fun found(id: String, name: String, vararg members: String, fields: String = ""): JsonObject {
        // Each member id reuses its user or makes one, then gets unionId set to [id]. So a player
        // already in another alliance is moved, and a repeated id only sets the same field again.
        for (m in members) (BackendServer.find("users", "id", m) ?: JsonObject().apply {
            // The nickname is "玩家" plus the id, which is why the tests look for texts such as
            // "玩家am3".
            addProperty("id", m); addProperty("nickName", "玩家$m"); addProperty("avatar", "")
            BackendServer.coll("users").add(this)
        }).addProperty("unionId", id)
        // [fields] is spliced in just before the closing brace, so it must begin with a comma; the
        // default adds nothing. With no members, members[0] throws.
        return Goods.add("gameUnions", """{"id":"$id","name":"$name","avatar":"","leaderId":"${members[0]}","level":"2"$fields}""")
    }

    /** My alliance's screen, as PageUtils.jumpAlliance opens it (the war map's avatar, a message's link). */
    fun open(id: String): GameAllianceActivity {
        // Launching starts an activity itself, so the started list is cleared before the jump; the
        // cast fails the test if the jump opened anything else.
        val from = AppRun.launch()
        AppRun.forgetStarted()
        PageUtils.jumpAlliance(from, id)
        return AppRun.next() as GameAllianceActivity
    }
}

/** The war map (/PAGE/game/alliance/area): the alliances' cells, an alliance's card, and my alliance from it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class AllianceMapTest : BackendTest() {

    /**
     * The qualifiers give a 360x740 dp screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun showsTheMapACardAndMyAlliance() {
        Goods.login("am1")
        // ua1 (mine, led by am1) scores 300, with one task at 6 of 10 and effectDiamond 100, which
        // the checks at the end of the test read.
        Alliances.found("ua1", "铁壁联盟", "am1", "am2", fields = ""","weekScore":300,"task":{"donateDiamond":"20",
            "totalScore":"150","totalDiamond":"120","effectDiamond":"100","taskList":[{"type":1,"title":"占领10块领地",
            "subTitle":"+50钻石","finishNum":"6","totalNum":"10","progress":60}]}""")
        // ua2 scores 500, so my alliance trails the one above it by 500 - 300 = 200, the gap the
        // map must show.
        Alliances.found("ua2", "赤焰联盟", "am3", fields = ""","weekScore":500,"lastWeekScore":800,"intro":"只进不退"""")
        // A big first place for ua2 is what the news and season dialogs show as the champion.
        Goods.add("allianceRecords", """{"id":"rb1","unionId":"ua2","matchNum":"11","isBig":1,"rankNum":1,"pitNum":"30"}""")
        // Each entry is "xy,owner": "21,ua2" makes cell k21 at x=2, y=1 owned by ua2, and "22,"
        // splits to an empty owner, leaving k22 unowned. Only one digit is read per coordinate, so
        // ua1 holds 1 of the 4 cells.
        listOf("11,ua1", "21,ua2", "12,ua2", "22,").forEach {
            val (xy, owner) = it.split(",")
            Goods.add("alliancePits", """{"id":"k$xy","x":"${xy[0]}","y":"${xy[1]}","s":"9","unionId":"$owner"}""")
        }
        val map = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/area")!!
        // The gap text is the 200 worked out from the two week scores.
        assertTrue("the map: ${AppRun.texts(map)}", Goods.shows(map, "第12期 联盟争霸", "5000", "铁壁联盟", "300", "距上一名还差200积分"))

        AppRun.tap(map, "消息")  // the big prizes won
        val news = Game.dialog(map, "sdlkfjwoe")!!
        assertTrue("the big prizes: ${AppRun.texts(news.view!!)}", Game.shows(news, "赤焰联盟", "1"))
        // Each dialog is dismissed before the next tap, so the next lookup and tap reach the map.
        news.dismiss()
        AppRun.tap(map, "奖励")  // this season, last season's champion
        val season = Game.dialog(map, GameAlliancePrizeDialog::class.simpleName!!)!!
        assertTrue("the season: ${AppRun.texts(season.view!!)}", Game.shows(season, "第12期 联盟争霸", "赤焰联盟"))
        season.dismiss()

        // the cell at (2,1) is 赤焰联盟's: its card opens
        val star = Movie.decodeStream(map.resources.openRawResource(R.drawable.ic_star))
        val board = map.findViewById<GameBoardView>(R.id.gv)
        // Drawing once lays out the loaded cells before the touch; Game.tapCell repeats this step.
        board.draw(Canvas(Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)))
        val t = SystemClock.uptimeMillis()
        // x is 1.5 star widths and y half a star height: the centre of column 1, row 0 counted
        // from 0, which is the cell at (2,1).
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, star.width() * 1.5f, star.height() * 0.5f, 0))
        // The up event comes 50 ms after the down, a plain tap. Unlike Game.tapCell, this is tried
        // only once.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, star.width() * 1.5f, star.height() * 0.5f, 0))
        val card = Game.dialog(map, GameAllianceDetailDialog::class.simpleName!!)!!
        // The card lists ua2's name, its intro, its cell k21 and its only member.
        assertTrue("the card: ${AppRun.texts(card.view!!)}", Game.shows(card, "赤焰联盟", "只进不退", "k21", "玩家am3"))
        // its members can't be picked here: their rows show no 选择
        assertFalse(AppRun.onScreen(com.dralania.mokeng.module.mine.MineRun.withText(card.view!!, "选择")!!))
        // The card is for another alliance, so its texts must not include leaving or the alliance
        // list.
        assertFalse("no bottom buttons: ${AppRun.texts(card.view!!)}", AppRun.texts(card.view!!).any { it in listOf("退出联盟", "联盟列表") })
        card.dismiss()

        AppRun.forgetStarted()
        map.findViewById<View>(R.id.game_home_avatar).performClick()
        val mine = AppRun.next()
        assertTrue("my alliance opens: $mine", mine is GameAllianceActivity)
        // Two members were founded (am1, am2), and the task shows its finishNum/totalNum as 6/10.
        assertTrue("my alliance: ${AppRun.texts(mine!!)}", Goods.shows(mine, "铁壁联盟", "占领10块领地", "6/10", "查看2名群成员", "100"))
        val members = mine.findViewById<RecyclerView>(R.id.game_alliance_member_recycler)
        val tasks = mine.findViewById<RecyclerView>(R.id.game_alliance_task_recycler)
        // The recyclers fill after the screen opens, so the test polls until both rows are bound
        // and both lists have height.
        assertTrue("the lists show: ${members.childCount} ${members.height} ${tasks.height}",
            AppRun.waitUntil { members.childCount == 2 && members.height > 0 && tasks.height > 0 })
        // am1 is logged in and is the leader (the first member), and the tools label must read the
        // manage string.
        assertEquals(mine.getString(R.string.manage), mine.findViewById<android.widget.TextView>(R.id.game_alliance_tools).text.toString())

        AppRun.forgetStarted()
        mine.findViewById<View>(R.id.game_alliance_data1).performClick()  // the cells it holds
        val held = AppRun.next()!!
        // ua1 holds k11 alone among the 4 seeded cells, so 1/4 and (1,1) show.
        assertTrue("the cells held: ${AppRun.texts(held)}", Goods.shows(held, "1/4", "(1,1)"))
    }

    /**
     * The same page at 320x470 dp, with a single-member alliance.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun aSmallScreenShowsTheMapAndMyAlliance() {
        Goods.login("am5")
        Alliances.found("ua5", "青锋联盟", "am5", fields = ""","weekScore":120""")
        val map = AppRun.open(AppRun.launch(), "/PAGE/game/alliance/area")!!
        assertTrue("the map: ${AppRun.texts(map)}", Goods.shows(map, "青锋联盟", "120"))
        for (id in listOf(R.id.gv, R.id.game_home_name, R.id.game_home_data1))
            // getGlobalVisibleRect is false when no part of the view is on screen, so each of the
            // board, the name and the first data field must be at least partly visible.
            assertTrue("on screen: ${map.resources.getResourceEntryName(id)}", map.findViewById<View>(id).getGlobalVisibleRect(android.graphics.Rect()))
    }
}
