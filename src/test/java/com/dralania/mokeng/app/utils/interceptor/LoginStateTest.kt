/*
 * Checks two app starts. In the default one no user is kept. In the other, SavedUserApplication
 * writes a user to the device data before the app's own onCreate runs. Both tests route to the
 * address page through ARouter with the app's LoginNavigationCallbackImpl and report which screen
 * was started. That is LoginActivity when logged out, and MineAddressActivity when the user is
 * restored and the server's record holds the same token.
 */
package com.dralania.mokeng.app.utils.interceptor

import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.HostApplication
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.module.home.MainActivity
import com.dralania.mokeng.module.login.LoginActivity
import com.dralania.mokeng.module.mine.MineAddressActivity
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The saved user is restored at start; a logged-out user who opens a page that needs an account goes to login. */
@RunWith(RobolectricTestRunner::class)
class LoginStateTest : BackendTest() {

    /** The app on a device where a user logged in before. */
    class SavedUserApplication : HostApplication() {
        override fun onCreate() {
            // Written before super.onCreate, so the app's start finds it as if an earlier run had
            // left it.
            DataHelper.saveDeviceData(this, "SP_UserInfo", UserInfo().apply { id = "10001"; token = "t-10001"; nickName = "小明" })
            super.onCreate()
        }
    }

    private fun openAddresses(): Class<*>? {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The navigation can finish after this call returns, so openAddresses waits for the start
        // below instead of reading it at once.
        ARouter.getInstance().build("/PAGE/mine/address").navigation(home, LoginNavigationCallbackImpl(home))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Class<*>? = null
        AppRun.waitUntil {
            // The start may be recorded on the home activity or on the application, depending on
            // the context used, so both queues are polled each round.
            val next = shadowOf(home).nextStartedActivity ?: app.nextStartedActivity
            next?.component?.let { started = Class.forName(it.className) }
            started != null
        }
        // null when neither queue recorded a start within the wait.
        return started
    }

    @Test
    fun loggedOutUserIsSentToLogin() {
        assertNull(ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).extras()[IntelligentCache.getKeyOfKeep("UserInfo")])
        assertEquals(LoginActivity::class.java, openAddresses())
    }

    @Test
    @Config(application = SavedUserApplication::class)
    fun savedUserIsRestoredAndReachesAccountPages() {
        val user = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
        assertTrue(user != null && user.id == "10001" && user.token == "t-10001")
        // The server's user gets the same token, so requests carrying the restored login match it.
        BackendServer.find("users", "id", "10001").addProperty("token", "t-10001")   // the server still knows the login
        assertEquals(MineAddressActivity::class.java, openAddresses())
    }
}
