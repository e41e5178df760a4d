package com.dralania.mokeng.module.web

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebSettings
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.WebShare
import com.dralania.mokeng.app.data.entity.newversion.ShareInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.module.home.ShareDialog
import com.dralania.mokeng.module.web.di.DaggerWebComponent
import com.dralania.mokeng.module.web.di.WebContract
import com.dralania.mokeng.module.web.di.WebPresenter
import kotlinx.android.synthetic.main.web_activity.*

class WebActivity : MySupportActivity<WebPresenter>(), WebContract.View {

    // Filled from the intent extras by WebActivity$$ARouter$$Autowired
    @JvmField
    internal var shareInfo: WebShare? = null
    @JvmField
    internal var url: String? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerWebComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.web_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // An empty or null url shows a toast and finishes before any listener or WebView setup
        // runs.
        if (TextUtils.isEmpty(url)) {
            showMessage(getString(R.string.not_correct_url))
            finish()
            return
        }
        header_left.setOnClickListener {
            if (commonWebview.canGoBack()) {
                commonWebview.goBack()
            } else {
                finish()
            }
        }
        // The share button is wired only when a WebShare arrived; its image becomes a one-element
        // list, and the current time in milliseconds, as text, is the first ShareInfo argument.
        shareInfo?.let { info ->
            header_image.background = resources.getDrawable(R.mipmap.ic_share_bold)
            header_right.setOnClickListener {

                ShareDialog.newInstance(ShareInfo(
                        System.currentTimeMillis().toString()
                        , info.url,
                        info.title,
                        "Other",
                        info.content, arrayListOf(info.image),
                        null, null, null, null, false, false, false, false, 1
                )).show(supportFragmentManager, "ggggl")
            }
        }
        if (!url!!.startsWith("http")) {
            url = "http://$url"
        }
        commonWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        commonWebview.settings.javaScriptEnabled = true
        commonWebview.settings.domStorageEnabled = true
        // Fixed at 100 so the system font scale does not resize the page text.
        commonWebview.settings.textZoom = 100
        commonWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        //将图片调整到适合webView的大小
        commonWebview.settings.useWideViewPort = true
        // 缩放至屏幕的大小
        commonWebview.settings.loadWithOverviewMode = true
        commonWebview.loadUrl(url)
        // The presenter receives the WebView only after loading has started.
        mPresenter?.initWeb(commonWebview)
    }

    // Landscape when the url carries across=1, portrait otherwise
    override fun initOrientation() {
        // The xor turns the flag into an Android orientation constant: across=1 gives 1 xor 1 = 0,
        // landscape; any other value or no across gives 1 xor 0 = 1, portrait.
        requestedOrientation = 1 xor if (CommonUtils.getUrlParams(url).containsKey("across")) {
            if (CommonUtils.getUrlParams(url)["across"] == "1")
                1
            else 0
        } else 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so the activity stays open while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun gangUpInvite() {

    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun updateTitle(title: String) {
        this.header_title.text = title
    }
}
