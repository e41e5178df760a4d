package com.dralania.mokeng.module.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebSettings
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.module.web.di.DaggerWebWithLoginComponent
import com.dralania.mokeng.module.web.di.WebWithLoginContract
import com.dralania.mokeng.module.web.di.WebWithLoginPresenter
import kotlinx.android.synthetic.main.web_activity.*

class WebWithLoginActivity : MySupportActivity<WebWithLoginPresenter>(), WebWithLoginContract.View {
    // Written by the KEY_URL injector. @JvmField exposes it as a plain field rather than through
    // accessors.
    @JvmField
    var url: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Builds the activity-scoped graph with this activity bound as WebWithLoginContract.View,
        // then injects this activity's @Inject members.
        DaggerWebWithLoginComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.web_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Null and "" are both rejected, so a missing extra shows a toast and closes the screen.
        if (TextUtils.isEmpty(url)) {
            showMessage(getString(R.string.not_correct_url))
            finish()
            return
        }

        // This listener is set only after the empty check, so a rejected URL never gets one.
        header_left.setOnClickListener {
            if (commonWebview.canGoBack()) {
                commonWebview.goBack()
            } else {
                finish()
            }
        }

        if (!url!!.startsWith("http")) {
            url = "http://$url"
        }
        commonWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        commonWebview.settings.javaScriptEnabled = true
        commonWebview.settings.domStorageEnabled = true
        commonWebview.settings.textZoom = 100//防止字体大小被调整
        commonWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        commonWebview.settings.useWideViewPort = true
        commonWebview.settings.loadWithOverviewMode = true
        commonWebview.loadUrl(url)

        // Runs after loadUrl. It is skipped if no presenter was injected.
        mPresenter?.initWeb(commonWebview)
    }

    override fun updateTitle(title: String) {
        // The synthetic lookup can yield null when header_title is not in the current layout. In
        // that case the title is dropped.
        if (header_title != null) {
            header_title.text = title
        }
    }

    override fun updateProgress(progress: Int) {
    }

    override fun initOrientation() {
        val urlParams = CommonUtils.getUrlParams(url)
        // "across=1" yields landscape (1 xor 1), anything else portrait (0 xor 1)
        var orientation = if (urlParams.containsKey("across")) {
            if(urlParams["across"] == "1")
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requestedOrientation = orientation xor 1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back press. Otherwise the default key handling runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Show a [message]
     *
     * @param message info to show
     */
    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Start Activity
     *
     * @param intent [Intent]
     */
    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

}
