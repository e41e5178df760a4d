package com.dralania.mokeng.module.mine

import android.app.Activity
import android.content.Intent
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.module.home.MainActivity
import com.google.gson.JsonObject
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer

/** The part's test steps: a user of its own on the backend stand-in, signed in on the app; the app's main screen. */
object MineRun {

    /** Adds a user with [fields] to the server and signs the app in as that user (the app's own saveToken). */
    fun signIn(id: String, nick: String, vararg fields: Pair<String, Any>): UserInfo {
        addUser(id, nick, *fields)
        val info = UserInfo()
        info.id = id
        info.token = "tok-$id"
        info.nickName = nick
        RuntimeEnvironment.getApplication().saveToken(info)
        return info
    }

    /** Adds a user with [fields] to the server. */
    fun addUser(id: String, nick: String, vararg fields: Pair<String, Any>) {
        BackendServer.start()
        val u = JsonObject()
        u.addProperty("id", id)
        u.addProperty("token", "tok-$id")
        u.addProperty("mobile", "1390000" + id.takeLast(4))
        u.addProperty("nickName", nick)
        u.addProperty("avatar", "")
        u.addProperty("ryToken", "ry-$id")
        for ((k, v) in fields) if (v is Number) u.addProperty(k, v) else u.addProperty(k, v.toString())
        BackendServer.coll("users").add(u)
    }

    /** The launcher screen with the mine tab chosen, once the tab has the signed-in user's profile from the server,
     *  saved as a login is (its mobile, invite code...: what later screens read; the tab shows the same name). */
    fun mineTab(): Activity {
        fun saved() = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).extras()
            .get(IntelligentCache.getKeyOfKeep("UserInfo"))
        val signedIn = saved()
        val a = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        a.findViewById<android.view.View>(R.id.main_tab_mine).performClick()
        AppRun.waitUntil { signedIn == null || saved() !== signedIn }
        return a
    }

    /** The next screen the app asks for, started as the system would, once it has settled. */
    fun <T : Activity> next(): T {
        @Suppress("UNCHECKED_CAST")
        return (AppRun.next() ?: error("no activity was started")).also { AppRun.waitUntil { true } } as T
    }

    /** The shown TextView under [root] whose text is [text]. */
    fun withText(root: android.view.View, text: String): android.view.View? {
        if (root.visibility != android.view.View.VISIBLE) return null
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The shown view with [text] in the showing dialog that has it (the last such), once it is up (a progress dialog may come first). */
    fun inDialog(text: String): android.view.View {
        val d = com.dralania.mokeng.AppRun.dialog { withText(it, text) != null } ?: error("no dialog shows \"$text\"")
        return withText(d.window!!.decorView, text)!!
    }
}
