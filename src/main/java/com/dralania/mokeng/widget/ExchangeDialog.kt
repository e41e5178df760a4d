/*
 * Dialog fragment that takes a redemption code from the user and submits it through
 * CommonService.exchangeKb. onCreate gets the repository manager and error handler from the app
 * component. The submit click uses them, and onDestroy cancels any pending request and clears
 * both. A submit first checks for stored user info, then for non-empty input, and only then makes
 * the network call.
 */
package com.dralania.mokeng.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.hjq.shape.view.ShapeEditText
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

class ExchangeDialog : DialogFragment() {
    /**
     * Set in onCreate and cleared in onDestroy; the submit handler force-unwraps it, so it relies
     * on onCreate having run before any click.
     */
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null
    /**
     * Captured when the request subscribes so onDestroy can cancel it; each new submit overwrites
     * it with the latest subscription.
     */
    private var exchangeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to be called here, before the dialog is built, for the frameless style and
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlertDialogStyle)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.circle_apply_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.circle_apply_submit).setOnClickListener {
            // No saved user info under this key is treated as logged out: the login flow starts
            // and no request is sent.
            if (DataHelper.getDeviceData<UserInfo>(activity, "SP_UserInfo") == null) {
                LoginNavigationCallbackImpl.login()
                return@setOnClickListener
            }
            val content = requireView().findViewById<ShapeEditText>(R.id.circle_apply_content).text.toString()
            // Only a zero-length string is rejected; input of a single space still goes to the
            // server.
            if (content.isEmpty()) {
                showToast("请填写兑换码")
                return@setOnClickListener
            }
            // Work runs on the IO scheduler and results arrive on the main thread, so onNext can
            // show a toast and dismiss the dialog.
            repositoryManager!!.obtainRetrofitService(CommonService::class.java)
                    .exchangeKb(content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { exchangeDisposable = it }
                    .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                        // Any emitted value counts as success; super.onNext runs first so the base
                        // subscriber's handling comes before the toast and dismiss.
                        override fun onNext(t: Any) {
                            super.onNext(t)
                            showToast("兑换成功")
                            dismiss()
                        }
                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels an exchange still in flight, so its onNext cannot dismiss a fragment
        // that is already destroyed.
        exchangeDisposable?.dispose()
        exchangeDisposable = null
        repositoryManager = null
        errorHandler = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): ExchangeDialog {
            return ExchangeDialog()
        }
    }
}
