package com.dralania.mokeng.module.interaction

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.module.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer

/** The community part's own data in the backend stand-in, a signed-in user and the app started from its main screen. */
object SocialRun {

    fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /** Adds a user who is signed in on the device (the app reads its profile and token from the keep cache). */
    fun signIn(id: String, name: String): UserInfo {
        BackendServer.coll("users").add(json("""{"id":"$id","nickName":"$name","avatar":"","token":"tok-$id","admin":0,"state":1}"""))
        val user = UserInfo().apply { this.id = id; token = "tok-$id"; nickName = name }
        ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).extras()
                .put(IntelligentCache.getKeyOfKeep("UserInfo"), user)
        return user
    }

    fun post(id: String, userId: String, content: String, extra: String = ""): JsonObject =
            json("""{"id":"$id","userId":"$userId","content":"$content","type":0,"commentNum":0,"flag":1,"createTimeStamp":1700000000000$extra}""")
                    .also { BackendServer.coll("dynamics").add(it) }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun shows(activity: Activity, vararg text: String) = AppRun.waitUntil { AppRun.texts(activity).containsAll(text.toList()) }

    /** Opens a route from the started main screen, the way the app's buttons do. */
    fun route(from: Activity, path: String, build: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}): Activity {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).also(build).navigation(from)
        return AppRun.next()!!
    }

    /** The first shown view with this id, under root. */
    fun find(root: View, id: Int): View? {
        if (root.id == id && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), id)?.let { return it }
        return null
    }

    /** Taps the list row (or clickable view) that shows this text. */
    fun tapText(activity: Activity, text: String) {
        fun findText(v: View): View? {
            if (!v.isShown) return null
            if (v is android.widget.TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = findText(activity.window.decorView) ?: error("no '$text' on screen")
        while (!v.hasOnClickListeners() && v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        v.performClick()
    }

    /** The shown view tree (class, id, text), for failure messages. */
    fun tree(activity: Activity): String {
        val out = StringBuilder()
        fun walk(v: View, d: Int) {
            if (v.visibility != View.VISIBLE) return
            val name = if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
            out.append("  ".repeat(d)).append(v.javaClass.simpleName).append(' ').append(name).append(' ').append(v.width).append('x').append(v.height)
            if (v is android.widget.TextView) out.append(" '").append(v.text).append('\'')
            out.append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), d + 1)
        }
        walk(activity.window.decorView, 0)
        return out.toString()
    }

    fun records(path: String): List<JsonObject> = BackendServer.coll("actionRecords").filter { it.asJsonObject["path"]?.asString == path }.map { it.asJsonObject }

    fun arr(o: JsonObject, k: String): JsonArray = o.getAsJsonArray(k) ?: JsonArray()
}
