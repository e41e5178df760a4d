/*
 * Shows a dialog that binds an Alipay or WeChat account to the current user, chosen by the integer
 * stored under "KEY_TYPE" (0 picks the Alipay texts, icon and colours, anything else WeChat). For
 * Alipay, the button fetches a sign string from the server, runs the Alipay auth on a worker
 * thread and passes the returned user id and auth code to userBand. For WeChat, the button only
 * starts WeiXinHelper's auth, and the code comes back later as an EventBus event handled by
 * weChatLoginEvent, which logs in and then binds the openId. Either success shows a toast,
 * dismisses the dialog and posts "TAG_UserBand_Success". The EventBus registration in onCreate and
 * unregistration in onDestroy bound the window in which the WeChat code can arrive.
 */
package com.dralania.mokeng.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.alipay.sdk.app.AuthTask
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.WeiXinHelper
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

class BandAliDialog : DialogFragment() {

    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null
    private var type = 0//0=支付宝,1=微信

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in the view callbacks so the WeChat code is still received
        // while the dialog is created but has no view yet.
        EventBus.getDefault().register(this)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // With no arguments, as from newInstance(), the type falls back to 0.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_band_ali, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same platform name fills the title once and the content text twice.
        val realType = if (type == 0) resources.getString(R.string.zhifubao) else resources.getString(R.string.wexin)
        requireView().findViewById<TextView>(R.id.band_title).text = String.format(
                resources.getString(R.string.band_title),
                realType)
        requireView().findViewById<TextView>(R.id.band_content).text = String.format(
                resources.getString(R.string.band_content),
                realType,
                realType)
        requireView().findViewById<ImageView>(R.id.band_icon).setImageResource(if (type == 0) R.mipmap.ic_zhifubao_pop else R.mipmap.ic_wechat_pop)
        requireView().findViewById<TextView>(R.id.band_btn).setBackgroundResource(if (type == 0) R.drawable.shape_c_00a0e9_12 else R.drawable.shape_c_22ac38_12)
        requireView().findViewById<ImageView>(R.id.band_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.band_btn).setOnClickListener {
            if (type == 0) {
                repositoryManager?.apply {
                    obtainRetrofitService(UserService::class.java)
                            .aliLoginSign()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                override fun onNext(str: String) {
                                    super.onNext(str)
                                    // The Alipay auth call blocks, so it runs off the main thread
                                    Thread(Runnable {
                                        val result = AuthResult(AuthTask(activity).authV2(str, true), true)
                                        // Binding goes ahead only when both the user id and the
                                        // auth code are present and non-blank; otherwise nothing
                                        // happens and the dialog stays open.
                                        if (result.userId != null && !result.userId.isBlank() && result.authCode != null && !result.authCode.isBlank()) {
                                            // Called on the worker thread; userBand's own
                                            // subscribeOn and observeOn move the request to the IO
                                            // scheduler and the result back to the main thread.
                                            userBand(result)
                                        }
                                    }).start()
                                }
                            })
                }
            } else {
                WeiXinHelper.doAuth(activity!!)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun userBand(authResult: AuthResult) {
        // Taken before the request so the success callback can still reach the cache and saveToken
        // without going through the fragment's context.
        val appContext = context?.applicationContext
        repositoryManager?.apply {
            obtainRetrofitService(UserService::class.java)
                    .userBand(mutableMapOf<String, Any>().apply {
                        this["uniqueId"] = authResult.userId
                        // 0 is the binding type sent for Alipay; the WeChat path sends 21.
                        this["type"] = 0
                        this["auth_code"] = authResult.authCode
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandleSubscriber<Any>(errorHandler) {
                        override fun onNext(t: Any) {
                            // Reads the UserInfo kept in the app's extras cache; if one is there,
                            // its isBandAuth flag is set to 1 and it is saved again through
                            // saveToken, so later reads of the cached user see the binding.
                            val userInfo = appContext?.let { ArmsUtils.obtainAppComponentFromContext(it).extras().get(IntelligentCache.getKeyOfKeep("UserInfo")) }
                            if (userInfo != null) {
                                val data = userInfo as UserInfo
                                data.isBandAuth = 1
                                appContext?.saveToken(data)
                            }
                            showToast("绑定成功")
                            // The response may arrive after the host has saved its state, where a
                            // plain dismiss could throw.
                            dismissAllowingStateLoss()
                            // Notifies any subscriber of the "TAG_UserBand_Success" tag that the
                            // binding finished.
                            EventBus.getDefault().post("绑定成功", "TAG_UserBand_Success")
                        }
                    })
        }
    }

    /**
     * Receives the WeChat auth code posted under this tag.
     */
    @Subscriber(tag = "TAG_WeChartLogin")
    fun weChatLoginEvent(code: String) {
        repositoryManager?.apply {
            obtainRetrofitService(UserService::class.java)
                    .weLogin(mutableMapOf<String, Any>().apply {
                        this["code"] = code
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .flatMap { userInfo ->
                        //绑定微信
                        obtainRetrofitService(UserService::class.java)
                                .userBand(mutableMapOf<String, Any>().apply {
                                    // The bind request sends the openId from the WeChat login
                                    // result, with no auth code.
                                    this["uniqueId"] = userInfo.entity.openId
                                    this["type"] = 21
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    // The bind response body is dropped; the subscriber only needs
                                    // to know both requests succeeded, and an error in either one
                                    // goes to the ProgressSubscriber instead.
                                    true
                                }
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
        // Pairs with the register call in onCreate, so no further events reach a destroyed dialog.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BandAliDialog()

        /**
         * Stores the type under "KEY_TYPE", the key onCreate reads it back from.
         */
        @JvmStatic
        fun newInstance(type: Int) = BandAliDialog().apply {
            arguments = bundleOf("KEY_TYPE" to type)
        }
    }
}
