/*
 * Drives three login flows: sending an SMS code and then opening the code page, Alipay login, and
 * WeChat login started by a code received on EventBus. The Alipay and WeChat paths share one
 * shape. Each builds a parameter map, adding the code from setInCode when it is non-empty, and
 * calls the model. Unbound accounts go to the phone binding page. Otherwise the path keeps the
 * attach data, fetches full user info and finishes in afterLogin, which saves the token, posts a
 * LoginEvent and tells the view. The code is read when the request map is built, so setInCode must
 * come first to take effect.
 */
package com.dralania.mokeng.module.login.di

import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.utils.AuthResult
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import javax.inject.Inject

@ActivityScope
class LoginPresenter
@Inject constructor(model: LoginContract.Model, rootView: LoginContract.View) :
    BasePresenter<LoginContract.Model, LoginContract.View>(model, rootView) {
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var cache: Cache<String, Any>

    private var countDownTimer: Disposable? = null

    // Carries the attach data from the latest login response across the flatMap step to
    // afterLogin, which copies it onto the fetched UserInfo.
    private var mAttach: UserInfo.Attach? = null

    // Sent with logins as inCode and passed to the next pages as KEY_ATTACH. When it is null or
    // empty, the login maps leave it out.
    private var mIncode: String? = null

    fun setInCode(incode: String?) {
        mIncode = incode
    }

    fun sendCode(mobile: String) {
        mModel.sendCode(mobile)
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<Boolean>(mAppManager.topActivity, mErrorHandler) {
                // This runs only after the send succeeds. Failures go to ProgressSubscriber and
                // the error handler, so they never navigate.
                override fun onNext(bool: Boolean) {
                    super.onNext(bool)
                    ARouter.getInstance().build("/PAGE/base/login/sms")
                        .withString("KEY_ATTACH", mIncode)
                        .withString("KEY_ID", mobile)
                        .navigation()
                }
            })
    }

    //用微信返回的code登录,未绑定手机时跳转到绑定页面
    private fun weChatLogin(code: String) {
        // Example: with mIncode "A1" the map is {code, inCode=A1}; with null or "" it is just
        // {code}.
        val args = mutableMapOf<String, Any>(
            "code" to code
        )
        mIncode?.let {
            if (it.isNotEmpty()) {
                args["inCode"] = it
            }
        }
        mModel.weLogin(args)
            .filter {
                // Any isBand other than 1 counts as unbound. The entity is marked type 2 and sent
                // to the phone page, and returning false ends the chain there, so no user info is
                // fetched and afterLogin does not run.
                if (it.isBand != 1) {
                    //跳转到手机绑定页面
                    it.entity.type = 2
                    ARouter.getInstance().build("/PAGE/base/login/phone")
                        .withObject("KEY_OBJECT", it.entity)
                        .withString("KEY_ATTACH", mIncode)
                        .navigation()
                    return@filter false
                } else {
                    return@filter true
                }
            }
            .flatMap {
                // Kept here because getUserInfo emits a separate UserInfo; afterLogin puts this
                // value back on it.
                mAttach = it.entity.attach
                // The account's own id is passed as both the target id and the user id.
                mModel.getUserInfo(it.entity.id, it.entity.id)
            }
            .subscribe(object : ProgressSubscriber<UserInfo>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(userInfo: UserInfo) {
                    super.onNext(userInfo)
                    afterLogin(userInfo, "WeChat")
                }
            })
    }

    fun aliLoginSign() {
        mModel.aliLoginSign()
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : ProgressSubscriber<String>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(s: String) {
                    super.onNext(s)
                    // 支付宝授权需在子线程中执行
                    Thread(Runnable {
                        // authV2 runs on this new thread, and its raw result goes through
                        // AuthResult to read userId and authCode.
                        val result = AuthTask(mAppManager.topActivity).authV2(s, true)
                        val authResult = AuthResult(result, true)
                        // Login continues only when both userId and authCode are non-blank.
                        // Otherwise the thread ends without showing any error.
                        if (authResult.userId != null
                            && authResult.userId.isNotBlank()
                            && authResult.authCode != null
                            && authResult.authCode.isNotBlank()
                            && mModel != null
                        ) {
                            // Called from the worker thread. The model call still subscribes on IO
                            // and delivers on the main thread, so the filter, navigation and
                            // afterLogin run on the main thread.
                            aliLogin(authResult)
                        }
                    }).start()
                }
            })
    }

    private fun aliLogin(authResult: AuthResult) {
        // Example: userId "u" and authCode "c" give {user_id=u, auth_code=c}, plus inCode when a
        // non-empty code is set.
        val args = mutableMapOf(
            "user_id" to authResult.userId,
            "auth_code" to authResult.authCode
        )
        mIncode?.let {
            if (it.isNotEmpty()) {
                args["inCode"] = it
            }
        }
        mModel.aliLogin(args)
            .filter {
                // Uses the same binding check as the WeChat path, but sets the entity type to 0
                // instead of 2.
                if (it.isBand != 1) {
                    //跳转到手机绑定页面
                    it.entity.type = 0
                    ARouter.getInstance().build("/PAGE/base/login/phone")
                        .withObject("KEY_OBJECT", it.entity)
                        .withString("KEY_ATTACH", mIncode)
                        .navigation()
                    return@filter false
                } else {
                    return@filter true
                }
            }
            .flatMap {
                mAttach = it.entity.attach
                mModel.getUserInfo(it.entity.id, it.entity.id)
            }
            .subscribe(object : ProgressSubscriber<UserInfo>(mAppManager.topActivity, mErrorHandler) {
                override fun onNext(userInfo: UserInfo) {
                    super.onNext(userInfo)
                    afterLogin(userInfo, "ALI")
                }
            })
    }

    private fun afterLogin(userInfo: UserInfo, type: String) {
        // When there is no top activity the token is not saved, but the event and the view
        // callback still happen.
        mAppManager.topActivity?.saveToken(userInfo)
        // Restores the attach data kept from the login response before the user info is broadcast.
        userInfo.attach = mAttach
        // Posted with the tag TAG_Login, so only subscribers registered for that tag receive it.
        EventBus.getDefault().post(LoginEvent(userInfo), "TAG_Login")

        mRootView.loginSuccess()
    }

    //通过EventBus接收微信授权返回的code
    @Subscriber(tag = "TAG_WeChartLogin")
    fun weChatLoginEvent(code: String) {
        weChatLogin(code)
    }

    // Disposes the timer if it is still active and then clears the field, so a second call finds
    // null and does nothing.
    private fun closeCountDownTimer() {
        countDownTimer?.let {
            if (!it.isDisposed) it.dispose()
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is closed after the base class's onDestroy has run.
        closeCountDownTimer()
    }
}
