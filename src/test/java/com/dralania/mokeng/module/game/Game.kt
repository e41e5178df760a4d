package com.dralania.mokeng.module.game

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun

/** What the game, trading and lottery tests do at the screen beyond Goods: the dialogs they read. */
object Game {

    /** The shown dialog fragment with [tag], once it has a view. */
    fun dialog(a: Activity, tag: String): DialogFragment? {
        var d: DialogFragment? = null
        AppRun.waitUntil {
            d = (a as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
            d?.view != null
        }
        return d
    }

    fun shows(d: DialogFragment, vararg t: String) =
        AppRun.waitUntil { AppRun.texts(d.view!!).let { shown -> t.all { w -> shown.any { it.contains(w) } } } }
}
