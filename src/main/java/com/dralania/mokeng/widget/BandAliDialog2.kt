/*
 * Shows a frameless dialog that blocks the screen until the user binds an Alipay account, and can
 * also bind a WeChat account. Tapping the button fetches a sign string from the server, runs the
 * Alipay SDK's AuthTask with it, then sends the returned user id and auth code to userBand.
 * onCreate must run first, because it fills the repository manager, error handler and app context
 * that every request reads, and it registers with EventBus. That registration is how
 * weChatLoginEvent receives a login code. It is undone in onDestroy.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alipay.sdk.app.AuthTask
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.saveToken
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.AuthResult
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class BandAliDialog2 : DialogFragment() {

    /**
     * Null until onCreate; each request is wrapped in ?.let, so nothing is sent while this is
     * null.
     */
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null
    private var appContext: Context? = null

    companion object {
        @JvmStatic
        fun newInstance(): BandAliDialog2 {
            return BandAliDialog2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration, posts tagged TAG_WeChartLogin would never reach
        // weChatLoginEvent.
        EventBus.getDefault().register(this)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The application context is stored so userBand's success callback reads the app component
        // without using the fragment's own context.
        appContext = context?.applicationContext
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_band_ali, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancel, outside touch and the back key all blocked, the dialog closes only through
        // the close icon or a successful bind.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can't be dismissed with it
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        requireView().findViewById<TextView>(R.id.band_title).text = resources.getString(R.string.band_title, resources.getString(R.string.zhifubao))
        requireView().findViewById<TextView>(R.id.band_content).text = "当前无法发送私聊消息，您尚未绑定支付宝账户，为保证你的帐号安全请绑定支付宝"
        requireView().findViewById<ImageView>(R.id.band_icon).setImageResource(R.mipmap.ic_zhifubao_pop)
        requireView().findViewById<TextView>(R.id.band_btn).setBackgroundResource(R.drawable.shape_c_00a0e9_12)
        // Closing also finishes the host activity, so declining the bind leaves the screen
        // entirely.
        requireView().findViewById<ImageView>(R.id.band_close).setOnClickListener {
            dismiss()
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.band_btn).setOnClickListener {
            // The map keeps only the sign string from the response's result, and that string is
            // handed to the Alipay SDK.
            repositoryManager?.let {
                it.obtainRetrofitService(UserService::class.java)
                        .aliLoginSign()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(t: String) {
                                super.onNext(t)

                                // authV2 blocks until the Alipay flow returns, so it runs on a
                                // separate thread and not on the main thread.
                                Thread {
                                    val result = AuthTask(this@BandAliDialog2.activity).authV2(t, true)
                                    val authResult = AuthResult(result, true)
                                    // The bind goes ahead only when both the user id and the auth
                                    // code are non-blank; otherwise the flow ends silently.
                                    if (!authResult.userId.isNullOrBlank() && !authResult.authCode.isNullOrBlank()) {
                                        userBand(authResult)
                                    }
                                }.start()
                            }
                        })
            }
        }
    }

    /**
     * Sends type 0 with the Alipay user id as uniqueId, plus the auth code.
     */
    internal fun userBand(authResult: AuthResult) {
        repositoryManager?.let {
            it.obtainRetrofitService(UserService::class.java)
                    .userBand(mapOf("uniqueId" to authResult.userId,
                            "type" to 0,
                            "auth_code" to authResult.authCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                        override fun onNext(t: Any) {
                            // If no UserInfo is cached under the keep key, the flag is not
                            // updated, but the toast, the dismiss and the event still happen.
                            val userInfo = ArmsUtils.obtainAppComponentFromContext(appContext)
                                    .extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
                            userInfo?.let {
                                it.isBandAuth = 1
                                appContext?.saveToken(it)
                            }
                            showToast("绑定成功")
                            // Uses dismissAllowingStateLoss because the response can arrive after
                            // the activity has saved its state.
                            dismissAllowingStateLoss()
                            // Lets other EventBus subscribers learn that the bind succeeded.
                            EventBus.getDefault().post("绑定成功", "TAG_UserBand_Success")
                        }
                    })
        }
    }

    @Subscriber(tag = "TAG_WeChartLogin")
    fun weChatLoginEvent(code: String) {
        // Exchanges the code through weLogin, then chains into userBand with the returned openId
        // and type 21, with no auth code. The result is mapped to true so the subscriber gets a
        // single Boolean. Unlike the Alipay path, this one leaves the cached UserInfo unchanged.
        repositoryManager?.let {
            it.obtainRetrofitService(UserService::class.java)
                    .weLogin(mapOf("code" to code))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .flatMap { userInfo ->
                        it.obtainRetrofitService(UserService::class.java)
                                .userBand(mapOf("uniqueId" to userInfo.entity.openId, "type" to 21))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).map { true }
                    }
                    .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            showToast("绑定成功")
                            dismissAllowingStateLoss()
                            EventBus.getDefault().post("绑定成功", "TAG_UserBand_Success")
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
