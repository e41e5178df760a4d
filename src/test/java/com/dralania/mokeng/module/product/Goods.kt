package com.dralania.mokeng.module.product

import android.app.Activity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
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

    /** Taps the shown view whose text contains [text], in [root] (a screen's or a dialog's window). */
    fun tap(root: View, text: String): Boolean {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.contains(text)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var hit: View? = null
        AppRun.waitUntil { hit = find(root); hit != null }
        return hit?.performClick() ?: false
    }

    /** Taps the button [text] of the dialog shown last. */
    fun tapInDialog(text: String): Boolean {
        AppRun.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return tap(ShadowDialog.getLatestDialog().window!!.decorView, text)
    }

    /** Whether the dialog shown last (now or within the wait) shows [text]. */
    fun dialogShows(text: String): Boolean = AppRun.waitUntil {
        val d = ShadowDialog.getLatestDialog()
        d != null && d.isShowing && AppRun.texts(d.window!!.decorView).any { it.contains(text) }
    }

    fun shows(activity: Activity, vararg texts: String): Boolean =
        AppRun.waitUntil { AppRun.texts(activity).let { shown -> texts.all { t -> shown.any { it.contains(t) } } } }
}
