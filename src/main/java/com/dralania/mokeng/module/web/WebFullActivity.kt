package com.dralania.mokeng.module.web

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebSettings
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.module.web.di.DaggerWebFullComponent
import com.dralania.mokeng.module.web.di.WebFullContract
import com.dralania.mokeng.module.web.di.WebFullPresenter
import kotlinx.android.synthetic.main.web_activity_full.*
import kotlin.system.exitProcess

class WebFullActivity : MySupportActivity<WebFullPresenter>(), WebFullContract.View {

    // Filled from the intent extras by WebFullActivity$$ARouter$$Autowired
    lateinit var url: String

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerWebFullComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.web_activity_full
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The isInitialized test must come first: reading an unset lateinit url would throw before
        // the empty check is reached.
        if (!this::url.isInitialized || TextUtils.isEmpty(url)) {
            showMessage(getString(R.string.not_correct_url))
            finish()
            return
        }
        if (!url!!.startsWith("http")) {
            url = "http://$url"
        }
        commonWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        commonWebview.settings.javaScriptEnabled = true
        commonWebview.settings.domStorageEnabled = true
        commonWebview.settings.textZoom = 100
        commonWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        commonWebview.settings.useWideViewPort = true
        // 缩放至屏幕的大小
        commonWebview.settings.loadWithOverviewMode = true

        commonWebview.loadUrl(url)
        mPresenter?.initWeb(commonWebview)
    }

    // Landscape when the url carries across=1, portrait otherwise
    override fun initOrientation() {
        // Leaves the orientation as it is when url was never set, since reading it would throw.
        // across=1 yields 1 xor 1 = 0, landscape; anything else yields 1, portrait.
        if (!this::url.isInitialized) return
        requestedOrientation = 1 xor if (CommonUtils.getUrlParams(url).containsKey("across")) {
            if (CommonUtils.getUrlParams(url)["across"] == "1")
                1
            else 0
        } else 0
    }

    override fun updateProgress(progress: Int) {
    }

    override fun onResume() {
        super.onResume()
        // The flag is false on the first resume after creation, so refreshPage is only sent when
        // coming back from a pause; clearing it means each pause triggers one request.
        if (needReLoad) {
            commonWebview.callHandler("refreshPage", "安卓请求refresh", CallBackFunction {
                showMessage(it)
            })
            needReLoad = false
        }
    }

    override fun onPause() {
        super.onPause()
        needReLoad = true
    }

    private var needReLoad: Boolean = false
    // Closing this page ends the whole process
    override fun onDestroy() {
        super.onDestroy()
        exitProcess(0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first; only with none left does the default handling
        // close the activity, which through onDestroy ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun killMyself() {
        // Runs the contract's default killMyself before finishing the activity.
        super<WebFullContract.View>.killMyself()
        finish()
    }
}
