/*
 * Gates a flow behind a 数美 slider captcha and reports the outcome to the rest of the app as a
 * RobotCheckEvent on the global EventBus. onCreate first reads a saved timestamp. Only when that
 * timestamp is under an hour old does it build the SmCaptchaWebView. The view's listener sends a
 * passed challenge's rid to CommonService.robotCheck and relays the server's Boolean. Otherwise it
 * saves the current time, reports true at once and finishes.
 */
package com.dralania.mokeng.module.freebuy

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.event.RobotCheckEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import timber.log.Timber

/**
 * 数美验证码
 */
class ShumeiActivity : AppCompatActivity() {

    /**
     * Both dependencies come from the app component reached through this context, and are resolved
     * only when the captcha listener first needs them.
     */
    private val repositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
    }
    private val errorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Portrait is locked on every API level except 26, and the request is made before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shumei_activity)

        // Millisecond timestamp saved by this screen at the end of onCreate; it is empty on first
        // launch, which goes straight to the no-captcha branch.
        val mRobotTime = DataHelper.getStringSF(this, "SP_ShuMei_Time")
        if (!mRobotTime.isNullOrEmpty()) {
            val current = System.currentTimeMillis()
            // The window is 1000 * 60 * 60 = 3,600,000 ms. A timestamp saved 1,800,000 ms ago
            // shows the captcha, while one saved 4,000,000 ms ago falls through and is overwritten
            // below.
            if (current - mRobotTime.toLong() <= 1000 * 60 * 60) {
                val listener1 = object : SmCaptchaWebView.ResultListener {
                    override fun onReady(): Unit {
                        Timber.d("onRead")
                    }

                    override fun onError(reason: Int): Unit {
                        Timber.d("onError: $reason")
                        showToast(this@ShumeiActivity, R.string.verification_failed_try_again)
                        EventBus.getDefault().post(RobotCheckEvent(false))
                        finish()
                    }

                    override fun onSuccess(rid: CharSequence, pass: Boolean): Unit {
                        Timber.d("onSuccess rid:$rid pass:$pass")
                        // A non-passing result leaves the captcha on screen, with no event posted
                        // and the activity still open.
                        if (!pass) {
                            return
                        }
                        // The request runs on the io scheduler and the result is handled on the
                        // main thread, where the toast, EventBus and finish calls below happen.
                        repositoryManager.obtainRetrofitService(CommonService::class.java)
                            .robotCheck(rid.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<Boolean>(this@ShumeiActivity, errorHandler) {
                                override fun onNext(result: Boolean) {
                                    super.onNext(result)
                                    // The activity is removed from AppManager's activity list
                                    // before the event is posted and finish is called.
                                    AppManager.getAppManager().removeActivity(this@ShumeiActivity)
                                    if (!result) {
                                        showToast(this@ShumeiActivity, R.string.service_verification_failed)
                                    }
                                    EventBus.getDefault().post(RobotCheckEvent(result))
                                    finish()
                                }
                            })
                    }
                }

                //验证部分
                val v = SmCaptchaWebView(this)
                // Fully transparent, so only the captcha content draws over the container.
                v.setBackgroundColor(0x00000000)
                v.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                val option = SmCaptchaWebView.SmOption()
                option.setOrganization("YOUR_SHUMEI_ORGANIZATION")
                option.setAppId("default")
                option.setHttps(true)

                // Any return code other than SMCAPTCHA_SUCCESS reports false and closes the screen
                // before the view is attached.
                val ret: Int = v.initWithOption(option, listener1)
                if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != ret) {
                    Timber.d("init failed:$ret")
                    showToast(this@ShumeiActivity, R.string.verification_failed_try_again)
                    EventBus.getDefault().post(RobotCheckEvent(false))
                    finish()
                    return
                }
                // The container is cleared first so that this is the only captcha view it holds.
                findViewById<FrameLayout>(R.id.captcha_container).removeAllViews()
                findViewById<FrameLayout>(R.id.captcha_container).addView(v)
                return
            }
        }
        // Reached when no timestamp is saved or it is older than an hour; the new time makes a
        // launch within the next hour show the captcha.
        DataHelper.setStringSF(this, "SP_ShuMei_Time", "" + System.currentTimeMillis())
        EventBus.getDefault().post(RobotCheckEvent(true))
        finish()
    }

}
