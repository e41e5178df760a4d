package com.dralania.mokeng

import android.content.Context
import com.jess.arms.base.BaseApplication
import java.io.File

/**
 * The app's Application as this host (Robolectric on the JVM) installs it. On a device ARouter finds
 * its route index classes by scanning the app's dex files and caches their names; there are no dex
 * files here, so the host lists the same classes from the class path into that cache before the app
 * starts. Everything else is the app's own start.
 */
open class HostApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        freshProcess()
        val info = base.packageManager.getPackageInfo(base.packageName, 0)
        base.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routeIndexClasses())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
    }

    /**
     * Each test starts the app anew in the same JVM, where a device would start a new process: the static
     * state of ARouter, of the event bus, of the database session, of the pay entries and of the double-tap guard from the app before is dropped, as a new process would not have it.
     */
    private fun freshProcess() {
        fun reset(className: String, field: String) =
            Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.setBoolean(null, false)
        reset("com.alibaba.android.arouter.launcher.ARouter", "hasInit")
        reset("com.alibaba.android.arouter.launcher._ARouter", "hasInit")
        reset("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit")
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        Class.forName("org.simple.eventbus.EventBus").getDeclaredField("sDefault").apply { isAccessible = true }.set(null, null)
        Class.forName("com.dralania.mokeng.app.dao.DaoManager").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // a payment the test before left paying (its thread stopped with it) holds no new payment back
        for (entry in listOf("AliPayEntry", "WeChatPayEntry"))
            Class.forName("com.dralania.mokeng.app.pay.$entry").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // ButterKnife's guard against a second tap is turned back on after the first tap's frame, which a test may not reach
        Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // the app drops a tap within 1.5 s of the last one, and the looper's clock starts again in each test
        Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** The root, provider and interceptor index classes in ARouter's package (the build puts them in folders). */
    private fun routeIndexClasses(): Set<String> {
        val pkg = "com.alibaba.android.arouter.routes"
        return javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith(".class") && !it.startsWith("ARouter\$\$Group") }
            .map { pkg + "." + it.removeSuffix(".class") }
            .toSet()
    }
}
