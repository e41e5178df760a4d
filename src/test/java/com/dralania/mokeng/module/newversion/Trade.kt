package com.dralania.mokeng.module.newversion

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.module.product.Goods
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer

/** What the trade tests do as a person at the app: log in, add their own data, tap texts and dialogs. */
object Trade {

    /** A user of the server, logged in on the device as the app saves a login; returns the user's id. */
    fun login(id: String = "n5u1", money: Int = 1000, superVip: Int = 0): String {
        val u = JsonObject().apply {
            addProperty("id", id); addProperty("token", "tok-$id"); addProperty("mobile", "13800005555")
            addProperty("nickName", "买家$id"); addProperty("money", money); addProperty("avatar", "")
            addProperty("superVip", superVip)
        }
        BackendServer.coll("users").add(u)
        RuntimeEnvironment.getApplication().saveToken(Gson().fromJson(u, UserInfo::class.java))
        return id
    }

    /** A prototype like the seed's first one, with the given fields, listed first. */
    fun proto(json: String): JsonObject {
        val o = BackendServer.find("prototypes", "id", "t1").deepCopy()
        Gson().fromJson(json, JsonObject::class.java).entrySet().forEach { (k, v) -> o.add(k, v) }
        return Goods.add("prototypes", o.toString())
    }

    /** The items of the server's [coll] that belong to [userId]. */
    fun owned(coll: String, userId: String): List<JsonObject> =
        BackendServer.coll(coll).map { it.asJsonObject }.filter { it["userId"]?.asString == userId }

    /** Taps the shown text [text] of [activity] where a person would: its nearest clickable view (a list row). */
    fun tapText(activity: Activity, text: String) = tapText(activity.window.decorView, text)

    /** Taps the shown text [text] under [root] (a screen's or a dialog's window) where a person would: its nearest
     *  clickable view (a list row). */
    fun tapText(root: View, text: String) {
        var v: View? = com.dralania.mokeng.module.mine.MineRun.withText(root, text) ?: error("no \"$text\" shown")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "\"$text\" is not clickable" }.performClick()
    }

    /** What the order page [page] (OperateOrderActivity) has left to pay on its 提交订单, once the user's balance has
     *  come in and applied (blank before): what its submit answers depends on, a whole-balance payment asking first. */
    fun leftToPay(page: Activity): String {
        val submit = page.findViewById<TextView>(com.dralania.mokeng.R.id.proto_order_submit)
        AppRun.waitUntil { submit.text.isNotEmpty() }
        return submit.text.toString()
    }

    /** Taps the button reading [text] in the showing dialog that has it (the last such). */
    fun tapInDialog(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val d = checkNotNull(AppRun.dialog { find(it) != null }) { "no dialog with \"$text\"" }
        find(d.window!!.decorView)!!.performClick()
        AppRun.waitUntil { true }
    }
}
