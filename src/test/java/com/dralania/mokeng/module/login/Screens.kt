package com.dralania.mokeng.module.login

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.jess.arms.utils.DataHelper
import stubs.server.BackendServer
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import android.view.ViewGroup

/** Opening screens as the app does, for the tests of login, web pages and wallet. */
object Screens {

    /** Logs [mobile] in through the login screens (the code the stand-in sent) and returns the started MainActivity. */
    fun login(mobile: String): Activity {
        val main = AppRun.launch()
        ARouter.getInstance().build("/PAGE/base/login").navigation(main)
        val login = opened(LoginActivity::class.java)!!
        login.findViewById<EditText>(R.id.login_phone).setText(mobile)
        login.findViewById<CheckBox>(R.id.login_check_agreement).isChecked = true
        login.findViewById<View>(R.id.login_btn).performClick()
        opened(BandPhoneSmsActivity::class.java)!!.onSucess(BackendServer.smsCode(mobile)!!)
        check(AppRun.waitUntil { DataHelper.getDeviceData<UserInfo>(main, "SP_UserInfo") != null }) { "login failed" }
        return main
    }

    /** Waits for the app to start [cls] and starts it from that intent; null when it never does. */
    fun <T : Activity> opened(cls: Class<T>): T? = openedController(cls)?.get()

    /** As [opened], with the controller that moves the activity on through its life (to destroy it once finished). */
    fun <T : Activity> openedController(cls: Class<T>): ActivityController<T>? =
        AppRun.nextIntent(cls)?.let { Robolectric.buildActivity(cls, it).setup() }

    /** The first view of [type] under [root] that passes [test], depth first. */
    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /** Waits for a shown dialog with a [text] button and taps it; false when none shows. */
    fun tapInDialog(text: String): Boolean {
        var button: TextView? = null
        AppRun.waitUntil {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { d ->
                find(d.window!!.decorView, TextView::class.java) { it.text.toString() == text } }.lastOrNull()
            button != null
        }
        return button?.performClick() != null
    }
}
