/*
 * Exercises the login screens from a launched app. It covers SMS code login, the one-tap fallback,
 * the agreement checkbox, WeChat and Alipay buttons, phone binding for a WeChat account, the
 * authorisation page shown to another app, and the phone field's 清除. Tests read the SMS code the
 * server issued for a number and feed it to the code page. They then check the saved SP_UserInfo
 * device data, toasts, the server's user records, and whether the page finished.
 */
package com.dralania.mokeng.module.login

import android.widget.CheckBox
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.login.Screens.login
import android.content.Intent
import android.net.Uri
import org.robolectric.Robolectric
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.jess.arms.utils.DataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import stubs.server.BackendServer

/** Login from the running app: the SMS code login and the one-tap login that falls back to it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : BackendTest() {

    /**
     * Must be registered on the default EventBus before the login it watches. It keeps the
     * UserInfo from the last event posted under the TAG_Login tag.
     */
    class LoginListener {
        var user: UserInfo? = null
        @Subscriber(tag = "TAG_Login")
        fun onLogin(event: LoginEvent) { user = event.userInfo }
    }

    /**
     * Every caller starts with the agreement ticked. A test that needs it unticked clears it
     * afterwards.
     */
    private fun openLogin(mobile: String): LoginActivity {
        val main = AppRun.launch()
        ARouter.getInstance().build("/PAGE/base/login").navigation(main)
        val login = opened(LoginActivity::class.java)!!
        login.findViewById<EditText>(R.id.login_phone).setText(mobile)
        login.findViewById<CheckBox>(R.id.login_check_agreement).isChecked = true
        return login
    }

    @Test
    fun smsCodeLogsInSavesProfileAndPostsLogin() {
        val mobile = "13900001234"
        val listener = LoginListener()
        EventBus.getDefault().register(listener)
        val login = openLogin(mobile)
        login.findViewById<android.view.View>(R.id.login_btn).performClick()

        val sms = opened(BandPhoneSmsActivity::class.java)
        assertNotNull("the code page opens once the code is sent", sms)
        // This is the code the server issued for this number. It stays null when no code was sent,
        // as the agreement test relies on.
        val code = BackendServer.smsCode(mobile)
        assertNotNull("the server sent a code", code)
        // The page masks the number by keeping its first three and last four digits: 13900001234
        // shows as 139****1234.
        assertTrue(AppRun.texts(sms!!).any { it.contains("139****1234") })

        sms.onSucess(code!!)
        assertTrue("TAG_Login posted", AppRun.waitUntil { listener.user != null })
        // The listener is unregistered before the assertions, so it is released even when one of
        // them fails.
        EventBus.getDefault().unregister(listener)
        assertEquals(mobile, listener.user!!.mobile)
        val saved = DataHelper.getDeviceData<UserInfo>(sms, "SP_UserInfo")
        assertEquals(mobile, saved?.mobile)
        assertTrue("the profile keeps the token", !saved?.token.isNullOrEmpty())
        assertTrue(sms.isFinishing)
    }

    @Test
    fun wrongCodeShowsServersMessageAndSavesNothing() {
        val mobile = "13900005678"
        val login = openLogin(mobile)
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        val sms = opened(BandPhoneSmsActivity::class.java)!!
        // The wrong code is chosen to differ from the issued one. If the server sent 000000 it
        // uses 111111, otherwise 000000.
        val wrong = if (BackendServer.smsCode(mobile) == "000000") "111111" else "000000"

        sms.onSucess(wrong)
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" })
        assertNull(DataHelper.getDeviceData<UserInfo>(sms, "SP_UserInfo"))
        assertTrue(!sms.isFinishing)
    }

    @Test
    fun oneTapRefusedFallsBackToSmsLoginKeepingThePage() {
        val main = AppRun.launch()
        // Opening the recharge route through the login navigation callback ends on the SMS login
        // page. That page must carry the requested path.
        ARouter.getInstance().build("/PAGE/base/recharge").navigation(main, LoginNavigationCallbackImpl(main))
        val login = opened(LoginActivity::class.java)
        assertNotNull("the SMS login opens after the one-tap refusal", login)
        assertEquals("/PAGE/base/recharge", login!!.path)
    }

    @Test
    fun untickedAgreementSendsNoCodeAndWeChatLoginRefuses() {
        val mobile = "13900009999"
        val login = openLogin(mobile)
        // openLogin ticked the agreement, so it is cleared here before the login button is tapped.
        login.findViewById<CheckBox>(R.id.login_check_agreement).isChecked = false
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        assertEquals(login.getString(R.string.login_in_after_agree_agreement), ShadowToast.getTextOfLatestToast())

        login.findViewById<CheckBox>(R.id.login_check_agreement).isChecked = true
        login.findViewById<android.view.View>(R.id.login_wechat).performClick()
        // Nothing in the test installs WeChat, so the tap ends in this toast.
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast())
        // The refused tap earlier sent no code, so the server has none stored for this number.
        assertNull("no code sent", BackendServer.smsCode(mobile))
    }

    @Test
    fun alipayLoginAsksForTheSignAndStaysLoggedOutWhenAlipayCancels() {
        val login = openLogin("13900007777")
        login.findViewById<android.view.View>(R.id.login_ali).performClick()
        assertTrue("the sign is asked without a login", AppRun.waitUntil {
            // A JSON null userId shows the sign was requested while no one was logged in.
            BackendServer.coll("aliAuthSigns").any { it.asJsonObject["userId"].isJsonNull } })
        assertNull(DataHelper.getDeviceData<UserInfo>(login, "SP_UserInfo"))
        assertTrue(!login.isFinishing)
    }

    /**
     * Starts binding from an account entity carrying only a uniqueId, an openId built from it, a
     * nickname and type 2. It types the number and enters the code the server issued. The !!
     * requires that code to have been sent. The code page is returned so the caller can check
     * whether it finished.
     */
    private fun bindPhone(mobile: String, uniqueId: String): BandPhoneSmsActivity {
        val entity = UserInfo.Entity().apply { this.uniqueId = uniqueId; openId = "open-$uniqueId"; nickName = "微信用户"; avatar = ""; type = 2 }
        ARouter.getInstance().build("/PAGE/base/login/phone").withObject("KEY_OBJECT", entity).navigation(AppRun.launch())
        val band = opened(BandPhoneActivity::class.java)!!
        band.findViewById<EditText>(R.id.login_phone).setText(mobile)
        band.findViewById<android.view.View>(R.id.login_btn).performClick()
        val sms = opened(BandPhoneSmsActivity::class.java)!!
        sms.onSucess(BackendServer.smsCode(mobile)!!)
        return sms
    }

    @Test
    fun weChatAccountBindsAPhoneOnceAndLogsIn() {
        val sms = bindPhone("13900002468", "wx-u1")
        assertTrue(AppRun.waitUntil { DataHelper.getDeviceData<UserInfo>(sms, "SP_UserInfo") != null })
        val user = BackendServer.find("users", "mobile", "13900002468")
        // The new user record found by mobile keeps the account's uniqueId under bind2.
        assertEquals("wx-u1", user["bind2"].asString)
        assertEquals("微信用户", DataHelper.getDeviceData<UserInfo>(sms, "SP_UserInfo")!!.nickName)

        // The same uniqueId with a second number must be refused, with no user created for that
        // number and the page left open.
        val again = bindPhone("13900002469", "wx-u1")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "该账号已绑定其他手机号" })
        assertNull(BackendServer.find("users", "mobile", "13900002469"))
        assertTrue(!again.isFinishing)
    }

    @Test
    fun anotherAppAskingForTheAccountIsShownWhoWouldBeAuthorised() {
        login("13900003579")
        // The icon URL is built on the server's base address, and package names the asking app
        // that the agree test expects to receive the result.
        val ask = Uri.parse("mokeng://auth?name=示例游戏&icon=${BackendServer.start()}img/app.png&package=com.example.game")
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, Intent(Intent.ACTION_VIEW, ask)).setup().get()
        // 用户3579 matches the last four digits of the number logged in above.
        assertTrue(AppRun.texts(auth).toString(), AppRun.texts(auth).containsAll(listOf("示例游戏   申请使用", "用户3579")))
    }

    /** 同意 hands the user id only to the app that asked (its package), not to any app listening for the action. */
    @Test
    fun agreeingSendsTheUserIdToTheAskingAppOnly() {
        login("13900003580")
        val ask = Uri.parse("mokeng://auth?name=示例游戏&icon=${BackendServer.start()}img/app.png&package=com.example.game")
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, Intent(Intent.ACTION_VIEW, ask)).setup().get()
        // the page then exits the app (System.exit), which must not end the test's JVM
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every permission lets the test install and later remove this manager. Only
            // the exit check is made to throw.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        // System.exit surfaces as the caught SecurityException. The finally block removes the
        // manager even if the click throws anything else.
        try { auth.findViewById<android.view.View>(R.id.auth_agree).performClick() } catch (e: SecurityException) {} finally { System.setSecurityManager(null) }
        // single fails if the action was broadcast zero times or more than once.
        val sent = org.robolectric.Shadows.shadowOf(auth.application).broadcastIntents.single { it.action == "com.dralania.mokeng.intent.MESSAGE_AUTHENTICATION" }
        assertEquals("com.example.game", sent.`package`)
    }

    /** The phone field's 清除 shows only once a number is typed (hidden on a field left empty), and a tap on it clears it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun clearWordShowsForATypedNumberAndClearsIt() {
        ARouter.getInstance().build("/PAGE/base/login").navigation(AppRun.launch())
        val login = opened(LoginActivity::class.java)!!
        val phone = login.findViewById<EditText>(R.id.login_phone)
        // 清除 is taken as the second child of the container holding login_phone_del.
        val clear = (login.findViewById<android.view.View>(R.id.login_phone_del).parent as android.view.ViewGroup).getChildAt(1)
        assertTrue("nothing typed, no 清除", !AppRun.onScreen(clear))
        phone.setText("13900002222")
        // The contrast check applies only once the word is on screen after typing.
        assertTrue(AppRun.waitUntil { AppRun.onScreen(clear) } && AppRun.contrast(clear as android.widget.TextView) >= 3)
        AppRun.tap(login, "清除")
        assertEquals("", phone.text.toString())
        // Once the field is cleared, 清除 must leave the screen again.
        assertTrue("cleared, 清除 goes again", AppRun.waitUntil { !AppRun.onScreen(clear) })
    }
}
