/*
 * Handles an interrupted ARouter navigation by logging analytics events and trying one-key
 * phone-number login through PhoneNumberAuthHelper. If that cannot be attempted or fails, it opens
 * "/PAGE/base/login" with the blocked route's extras and path. onInterrupt saves the postcard's
 * path and extras in fields so that the token listener and getResultWithToken can later resume
 * that route after login or pass it to the login page. The auth helper is built lazily for the
 * activity fixed in init.
 */
package com.dralania.mokeng.app.utils.interceptor

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.login.config.FullPortConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus
import timber.log.Timber

/**
 * With no activity passed, init falls back to AppManager's top activity; appComponent stays null
 * if neither exists.
 */
class LoginNavigationCallbackImpl(activity: Activity? = null) : NavigationCallback {
    private var activity: Activity? = null
    internal var bundle: Bundle? = null
    internal var path: String? = null

    /**
     * Code "600001" is only logged. "600000" passes the token on and then detaches the listener. A
     * parse exception is printed and swallowed, and the listener then stays attached.
     */
    private val mTokenResultListener: TokenResultListener by lazy { object : TokenResultListener {
        override fun onTokenSuccess(s: String) {
            try {
                val ret = TokenRet.fromJson(s)
                if ("600001" == ret.code) {
                    Timber.i("唤起授权页成功：$s")
                }
                if ("600000" == ret.code) {
                    Timber.i("获取token成功：${ret.code}")
                    getResultWithToken(ret.token)
                    mPhoneNumberAuthHelper.setAuthListener(null)
                }
            } catch ( e: Exception) {
                e.printStackTrace()

            }
        }

        override fun onTokenFailed(s: String) {
            Timber.e("获取token失败：$s")
            try {
                val tokenRet = TokenRet.fromJson(s)
                // Every failure code except "700000" opens the code-login page with the saved
                // bundle and path; "700000" skips navigation.
                if ("700000" != tokenRet.code) {
                    ARouter.getInstance().build("/PAGE/base/login")
                            .with(bundle)
                            .withString("/PAGE", path)
                            .navigation()
                }
            }catch ( e: Exception) {
                e.printStackTrace()
            }
            // Runs even when parsing threw, so the helper stops reporting to this listener after
            // any failure.
            mPhoneNumberAuthHelper.setAuthListener(null)
        }
    } }

    /**
     * Built on first access with the activity from init. It enables logging, sets SDK info, checks
     * the environment and applies the FullPortConfig auth page before the first token request.
     */
    internal val mPhoneNumberAuthHelper: PhoneNumberAuthHelper by lazy {
        PhoneNumberAuthHelper.getInstance(this@LoginNavigationCallbackImpl.activity, mTokenResultListener).apply {
            reporter.setLoggerEnable(true)
            setAuthSDKInfo("YOUR_AUTH_SDK_INFO")
            checkEnvAvailable()
            FullPortConfig(this@LoginNavigationCallbackImpl.activity, this).configAuthPage()
        } }

    private var appComponent: AppComponent? = null

    override fun onFound(postcard: Postcard) {

    }

    override fun onLost(postcard: Postcard) {
    }

    override fun onInterrupt(postcard: Postcard?) {
        // Fire-and-forget on the io scheduler; skipped entirely when appComponent is null.
        appComponent?.repositoryManager()?.obtainRetrofitService(CommonService::class.java)
                ?.actionRecord(mapOf("event" to "login_browse"))
                ?.subscribeOn(Schedulers.io())
                ?.subscribe()
        postcard?.let {
            // Saved before any login attempt because the failure and success paths both read path
            // and bundle later.
            path = it.path
            Timber.v(path)
            bundle = it.extras
            // Only this route additionally records "login_source_event" with extra 9.
            if ("/PAGE/product/reply/new1" == path) {
                appComponent?.repositoryManager()?.obtainRetrofitService(CommonService::class.java)
                        ?.actionRecord(mapOf("event" to "login_source_event", "extra" to 9))
                        ?.subscribeOn(Schedulers.io())
                        ?.subscribe()
            }
        }
        // apply returns its receiver, so the elvis fallback runs only when activity is null.
        // Otherwise the token result arrives asynchronously at mTokenResultListener.
        activity?.apply {
            mPhoneNumberAuthHelper.getLoginToken(this, 3000)
        }?: ARouter.getInstance().build("/PAGE/base/login")
                .with(bundle)
                .withString("/PAGE", path)
                .navigation()
    }

    override fun onArrival(postcard: Postcard) {
    }

    init {
        this.activity = activity ?: AppManager.getAppManager().topActivity
        this.activity?.let {
            appComponent = ArmsUtils.obtainAppComponentFromContext(it)
        }
    }

    /**
     * Without appComponent no request can be made, so it warns and falls back to code login.
     * Otherwise fastRegister runs on io, is observed on the main thread and maps to the response's
     * result, with errors going to rxErrorHandler.
     */
    internal fun getResultWithToken(token: String) {
        if (appComponent == null) {
            activity?.let {
                showToast(it,"一键登录遇到了问题，请使用验证码登录")
            }
            ARouter.getInstance().build("/PAGE/base/login")
                    .with(bundle)
                    .withString("/PAGE", path)
                    .navigation()
            return
        }
        appComponent!!.repositoryManager()
                .obtainRetrofitService(UserService::class.java)
                .fastRegister(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, appComponent!!.rxErrorHandler()) {
                    // Saves the token, posts LoginEvent under "TAG_Login" and closes the auth
                    // page. It then reopens the original route with its extras; a null path ends
                    // there.
                    override fun onNext(it: UserInfo) {
                        super.onNext(it)
                        activity?.apply {
                            saveToken(this, it)
                        }

                        EventBus.getDefault().post(LoginEvent(it), "TAG_Login")
                        mPhoneNumberAuthHelper.quitLoginPage()
                        path?.let {
                            ARouter.getInstance().build(it)
                                    .with(bundle)
                                    .navigation()
                        }

                    }
                })
    }

    companion object {
        /**
         * A null postcard leaves path and bundle null, so a fallback login page gets no extras and
         * nothing is resumed after login.
         */
        fun login(postcard: Postcard? = null) {
            LoginNavigationCallbackImpl().apply {
                onInterrupt(postcard)
            }
        }
    }
}
