/*
 * Confirms a phone number with an SMS code and then signs the user in. initData checks the
 * injected phone, shows it masked and starts a 60-second resend countdown. When PhoneCode reports
 * a full code, onSucess sends either login or bandPhone, depending on whether a third-party entity
 * was injected. It then fetches user info with the returned id, saves the token, posts LoginEvent
 * and opens the home page. mAttach carries data from the first request to the final subscriber.
 * countDownTimer is disposed before every restart and in onDestroy.
 */
package com.dralania.mokeng.module.login

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.PhoneCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_activity_sms.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import java.util.Locale
import java.util.concurrent.TimeUnit

class BandPhoneSmsActivity : MySupportActivity<IPresenter>(), PhoneCode.OnInputListener {
    /**
     * Set only by the generated injector; initData checks isInitialized before any other member
     * reads it.
     */
    lateinit var phone: String
    @JvmField var inviteCode: String? = null
    @JvmField var entity: UserInfo.Entity? = null
    /**
     * Holds attach from the login or bandPhone result so it can be copied onto the UserInfo
     * returned by the second request.
     */
    private var mAttach: UserInfo.Attach? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.login_activity_sms
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The guard covers both a missing KEY_ID extra and an empty one, and closes the screen
        // before any view is wired.
        if (!::phone.isInitialized || phone.isEmpty()) {
            showToast("没有传入手机号")
            finish()
            return
        }

        login_back.setOnClickListener { finish() }
        login_left_time.setOnClickListener { sendSms() }
        // Masking assumes at least 7 characters, because shorter strings throw. For example,
        // "13812345678" gives "138" and "5678", which are joined as "138****5678".
        val start = phone.substring(0, 3)
        val end = phone.substring(7)
        val mPhone = start + "****" + end
        login_phone.text = getString(R.string.verification_code_has_been_sent_to, mPhone)
        login_code.setOnInputListener(this)

        // The countdown starts at once, so the resend button stays disabled for the first 60
        // seconds without sendSms running here.
        startTime()
    }

    private fun sendSms() {
        // The response is mapped to true and otherwise ignored. The countdown restarts only when
        // onNext sees a successful send.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .sendCode(1, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                true
            }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    startTime()
                }
            })
    }

    /**
     * 开启倒计时
     */
    private var countDownTimer: Disposable? = null

    private fun startTime() {
        // Disposing any running interval first keeps repeated sends from driving the label with
        // two timers at once.
        closeCountDownTimer()
        // The first tick, 0, fires immediately, so the label shows 60 at once. Tick 59 shows 1,
        // and tick 60 gives 0, which re-enables the button and stops the timer.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the synthetic view lookup yields null, the timer stops instead of writing to
                // a missing view.
                if (login_left_time == null) {
                    closeCountDownTimer()
                    return@subscribe
                }

                val sum = 60 - it
                // Clamping keeps the label from going negative if a tick past 60 arrives before
                // disposal.
                val time = sum.coerceAtLeast(0L)

                if (time == 0L) {
                    login_left_time.text = "重发短信验证码"
                    login_left_time.isEnabled = true
                    closeCountDownTimer()
                } else {
                    login_left_time.text = String.format(Locale.getDefault(), "重新获取（%d）", time)
                    login_left_time.isEnabled = false
                }
            }
    }

    /**
     * A null entity means a plain phone login with mobile and code. Otherwise the phone is bound
     * to the injected third-party account.
     */
    override fun onSucess(code: String) {
        if (entity == null) {
            repositoryManager.obtainRetrofitService(UserService::class.java)
                .login(mutableMapOf("mobile" to phone, "code" to code).apply {
                    // inCode is added only when an invite code is present and non-empty.
                    if (inviteCode.isNullOrEmpty().not()) {
                        put("inCode", inviteCode!!)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .flatMap {
                    mAttach = it.attach
                    repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getUserInfo(it.id, it.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            it.result
                        }
                }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                    override fun onNext(t: UserInfo) {
                        super.onNext(t)
                        InputMethodUtils.hideSoftKeyboard(activity)
                        saveToken(t)
                        // The attach saved in flatMap is copied onto the user before LoginEvent
                        // carries it to listeners.
                        t.attach = mAttach
                        EventBus.getDefault().post(LoginEvent(t), "TAG_Login")
                        ARouter.getInstance().build("/PAGE/base/home").navigation()
                        this@BandPhoneSmsActivity.finish()
                    }
                })
        } else {
            repositoryManager.obtainRetrofitService(UserService::class.java)
                .bandPhone(mutableMapOf<String, Any>("mobile" to phone, "code" to code).apply {
                    if (inviteCode.isNullOrEmpty().not()) {
                        put("inCode", inviteCode!!)
                    }
                    entity?.let {
                        put("uniqueId", it.uniqueId)
                        put("type", it.type)
                        put("openId", it.openId)
                        put("avatar", it.avatar)
                        put("nickName", it.nickName)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .flatMap {
                    mAttach = it.attach
                    repositoryManager.obtainRetrofitService(UserService::class.java)
                        .getUserInfo(it.id, it.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            it.result
                        }
                }
                .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                    override fun onNext(t: UserInfo) {
                        InputMethodUtils.hideSoftKeyboard(activity)
                        saveToken(t)
                        t.attach = mAttach
                        EventBus.getDefault().post(LoginEvent(t), "TAG_Login")
                        ARouter.getInstance().build("/PAGE/base/home").navigation()
                        this@BandPhoneSmsActivity.finish()
                    }
                })
        }
    }

    override fun onInput() {

    }

    private fun closeCountDownTimer() {
        // This runs only when a timer exists, and it clears the field so that the next startTime
        // begins fresh.
        countDownTimer?.run {
            if (!isDisposed) {
                dispose()
            }
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the interval from ticking after the activity is destroyed.
        closeCountDownTimer()
    }
}
