package com.dralania.mokeng.module.game

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the game, trading and lottery tests do at the screen beyond Goods: dialogs, and screens a tap starts. */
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

    /** The next screen the app starts (after a tap), started as the system would. */
    fun started(): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        AppRun.waitUntil { intent = intent ?: app.nextStartedActivity; intent != null }
        val i = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }
}
