package com.dralania.mokeng.module.game

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import stubs.server.BackendServer

/** What the game, trading and lottery tests do at the screen beyond Goods: the dialogs they read. */
object Game {

    /** The dialog fragment with [tag] added last, once its dialog shows with its view (see the other). */
    fun dialog(a: Activity, tag: String, vararg old: DialogFragment): DialogFragment? =
        dialog((a as FragmentActivity).supportFragmentManager, tag, *old)

    /** The dialog fragment with [tag] added last to [fm] (a dialog's own dialogs: its childFragmentManager), once its
     *  dialog shows with its view; one closing, or one of [old] (read before), is not it. Null when none comes. */
    fun dialog(fm: FragmentManager, tag: String, vararg old: DialogFragment): DialogFragment? {
        var d: DialogFragment? = null
        AppRun.waitUntil {
            d = fm.fragments.lastOrNull { it.tag == tag && it !in old && it.isAdded && !it.isRemoving } as DialogFragment?
            d?.let { it.view != null && it.dialog?.isShowing == true } == true
        }
        return d?.takeIf { it.view != null && it.dialog?.isShowing == true }
    }

    fun shows(d: DialogFragment, vararg t: String) =
        AppRun.waitUntil { AppRun.texts(d.view!!).let { shown -> t.all { w -> shown.any { it.contains(w) } } } }

    /** The board (/PAGE/game/home) once its bar shows [bar]. */
    fun board(bar: String): Activity {
        val game = AppRun.open(AppRun.launch(), "/PAGE/game/home")!!
        Goods.shows(game, bar)
        return game
    }

    /** Taps the board's cell in column [col], row [row] (from 0) until the dialog [tag] opens: the board times a
     *  touch by the real clock, and one that a pause of the test machine held past the long-press time (or that
     *  came before the cells loaded) opens nothing, so the person taps again. One of [old] is not the dialog. */
    fun tapCell(game: Activity, col: Int, row: Int, tag: String, vararg old: DialogFragment): DialogFragment? {
        val star = Movie.decodeStream(game.resources.openRawResource(R.drawable.ic_star))
        val board = game.findViewById<GameBoardView>(R.id.gv)
        val x = star.width() * (col + 0.5f); val y = star.height() * (row + 0.5f)
        repeat(3) {
            board.draw(Canvas(Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)))   // the cells as loaded by now
            val t = SystemClock.uptimeMillis()
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            dialog(game, tag, *old)?.let { return it }
        }
        return null
    }

    /** The six buildings of [user] (type 1 the thieves with [thieves] of [room] places) and the price table:
     *  "coin|seconds|speed-up coin" a member, building i -> i+1 for (i+1)*50 coins; the scouts' second entry is
     *  the scouting price. */
    fun castle(user: String, trainConfig: String = "5|60|2", scoutConfig: String = "5|8|2", thieves: Int = 10, room: Int = 20) {
        val build = (0..10).joinToString(",") { "${(it + 1) * 50}|${(it + 1) * 600}|${(it + 1) * 20}" }
        for (type in 0..5) {
            Goods.add("gameConfigs", """{"type":$type,"trainConfig":"${if (type == 5) scoutConfig else trainConfig}","buildConfig":"$build"}""")
            Goods.add("gameCastles", """{"userId":"$user","type":$type,"level":1,"upgradeState":-1,"trainState":${if (type == 4) 0 else -1},"hospitalPeople":"0",
                "upgradeCoin":"0","singleTrainCoin":"5","limitPeople":$thieves,"totalPeople":$room,"restPeople":$thieves}""")
        }
    }

    /** A fresh 3x3 senior level (the cells of the class's earlier tests gone): cells "[prefix]xy" worth 300 at a
     *  rate of 10 %, captured for 30; (x, y) for which [owner] gives a user id are that user's. */
    fun level(prefix: String, owner: (Int, Int) -> String? = { _, _ -> null }) {
        val pits = BackendServer.coll("gamePits")
        while (pits.size() > 0) pits.remove(0)
        for (y in 1..3) for (x in 1..3) Goods.add("gamePits", """{"id":"$prefix$x$y","x":"$x","y":"$y","s":"9","type":0,"l":1,
            "rate":"10","nowPrice":"300","capturePrice":"30"${owner(x, y)?.let { ""","uId":"$it"""" } ?: ""}}""")
    }
}
