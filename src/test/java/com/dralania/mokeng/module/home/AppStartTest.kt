package com.dralania.mokeng.module.home

import android.content.Intent
import com.dralania.mokeng.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer
import java.io.File

/** The app starts from its launcher to the home tab, which shows the floors built from the server's data. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            BackendServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }

    @Test
    fun startsToHomeTabWithFloors() {
        val app = RuntimeEnvironment.getApplication()
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()

        val shown = AppRun.waitUntil { AppRun.texts(activity).containsAll(listOf("推荐", "原型", "热推商品")) }
        val texts = AppRun.texts(activity)
        println("Screen text: $texts")
        System.getProperty("shot.path")?.let { AppRun.screenshot(activity, File(it)) }
        assertTrue("home tab shows the server's tabs and floors: $texts", shown)
    }
}
