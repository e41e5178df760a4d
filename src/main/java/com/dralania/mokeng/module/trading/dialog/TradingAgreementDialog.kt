/*
 * Shows the trading rules page in a bottom sheet and asks the user to accept or decline it.
 * onCreateDialog supplies a fixed-height sheet, onCreateView inflates the layout, and
 * onViewCreated sets up the web view, loads the rules page and wires the two buttons. Accepting
 * writes a flag to shared preferences and routes to the publish page through ARouter with a login
 * callback, while declining only dismisses. The error handler and repository manager are fetched
 * from the app component in onCreate and set back to null in onDestroy.
 */
package com.dralania.mokeng.module.trading.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 交易协议
 */
class TradingAgreementDialog : BottomSheetDialogFragment() {
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    companion object {
        fun newInstance() = TradingAgreementDialog()
    }

    /**
     * Replaces the default sheet with FixHeightBottomSheetDialog in CustomBottomSheetDialogTheme;
     * context!! throws if this runs before the fragment is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trading_dialog_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All settings are applied before loadUrl, so the first load already runs with JavaScript,
        // DOM storage and no cache; textZoom 100 keeps page text at its own size.
        val mSettings = requireView().findViewById<BridgeWebView>(R.id.commonWebview).getSettings()
        mSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存
        mSettings.javaScriptEnabled = true // 开启Js支持
        mSettings.domStorageEnabled = true
        mSettings.textZoom = 100
        // Lets the HTTPS page load HTTP subresources instead of blocking them.
        mSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        mSettings.useWideViewPort = true
        mSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        requireView().findViewById<BridgeWebView>(R.id.commonWebview).loadUrl("https://www.trade-rules.example/agreements/tradeRule.html")

        requireView().findViewById<ShapeTextView>(R.id.trading_agreement_cancel).setOnClickListener {
            dismiss()
        }

        // Stores 1 under SP_Trading_Agreement before routing to the publish page with
        // LoginNavigationCallbackImpl as the navigation callback; the sheet is dismissed right
        // after navigation is started.
        requireView().findViewById<ShapeTextView>(R.id.trading_agreement_ok).setOnClickListener {
            DataHelper.setIntergerSF(activity, "SP_Trading_Agreement", 1)
            ARouter.getInstance().build("/PAGE/trading/publish").navigation(activity, LoginNavigationCallbackImpl())
            dismiss()
        }
    }


    override fun onResume() {
        super.onResume()
        // The dialog window exists by onResume, so the white60 background replaces the theme
        // background each time the sheet resumes.
        dialog?.window?.run {
            setBackgroundDrawableResource(R.color.white60)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        repositoryManager = null
    }
}
