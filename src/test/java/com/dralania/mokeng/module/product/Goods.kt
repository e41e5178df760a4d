package com.dralania.mokeng.module.product

import android.app.Activity
import android.app.Dialog
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import stubs.server.BackendServer

/** What the goods, lucky-box and auction tests do as a person at the app: log in, add data, tap, read dialogs. */
object Goods {

    /** A user of the server, logged in on the device as the app saves a login. */
    fun login(id: String, money: Int = 1000) {
        val u = JsonObject().apply {
            addProperty("id", id); addProperty("token", "tok-$id"); addProperty("mobile", "13800006666")
            addProperty("nickName", "玩家$id"); addProperty("money", money); addProperty("avatar", "")
        }
        BackendServer.coll("users").add(u)
        RuntimeEnvironment.getApplication().saveToken(Gson().fromJson(u, UserInfo::class.java))
    }

    /** Adds an item, from a JSON text, at the head of the server's collection [coll]. */
    fun add(coll: String, json: String): JsonObject {
        val o = Gson().fromJson(json, JsonObject::class.java)
        val items = BackendServer.coll(coll)
        val rest = items.deepCopy()
        while (items.size() > 0) items.remove(0)
        items.add(o); items.addAll(rest)
        return o
    }

    /** Taps [v] once the screen is idle (a tap right after another is dropped until the looper runs on). */
    fun tap(v: View): Boolean {
        AppRun.waitUntil { true }
        return v.performClick()
    }

    /** The shown view whose text contains [text] under [root], if any. */
    private fun find(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.contains(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the shown view whose text contains [text], in [root] (a screen's or a dialog's window). */
    fun tap(root: View, text: String): Boolean {
        var hit: View? = null
        AppRun.waitUntil { hit = find(root, text); hit != null }
        return hit?.performClick() ?: false
    }

    /** Taps the button [text] of the showing dialog that shows it (the last such). */
    fun tapInDialog(text: String): Boolean {
        val d = AppRun.dialog { find(it, text) != null } ?: return false
        return tap(d.window!!.decorView, text)
    }

    /** The showing dialog that shows [text] (the last such), waiting for it; null when none comes. */
    fun dialogWith(text: String): Dialog? = AppRun.dialog { find(it, text) != null }

    /** Whether a showing dialog shows [text] (now or within the wait). */
    fun dialogShows(text: String): Boolean = dialogWith(text) != null

    fun shows(activity: Activity, vararg texts: String): Boolean =
        AppRun.waitUntil { AppRun.texts(activity).let { shown -> texts.all { t -> shown.any { it.contains(t) } } } }
}
