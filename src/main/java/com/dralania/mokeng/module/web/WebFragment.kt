package com.dralania.mokeng.module.web

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.module.web.di.DaggerWebFragmentComponent
import com.dralania.mokeng.module.web.di.WebFragmentContract
import com.dralania.mokeng.module.web.di.WebFragmentPresenter
import kotlinx.android.synthetic.main.web_fragment.*

class WebFragment : MySupportFragment<WebFragmentPresenter>(), WebFragmentContract.View {

    var url: String? = null

    override fun setupFragmentComponent(appComponent: AppComponent) {
        super.setupFragmentComponent(appComponent)
        DaggerWebFragmentComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?,
                          savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.web_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Arguments must be set, as newInstance does; without them the !! throws.
        url = arguments!!.getString("KEY_URL")
        if (TextUtils.isEmpty(url)) {
            // Unlike the activities, an empty url only shows a toast: the fragment stays attached
            // with an unloaded WebView.
            showMessage(getString(R.string.not_correct_url))
            return
        }
        if (!url!!.startsWith("http")) {
            url = "http://$url"
        }
        commonWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        commonWebview.settings.javaScriptEnabled = true
        commonWebview.settings.domStorageEnabled = true
        commonWebview.loadUrl(url)
        mPresenter?.initWeb(commonWebview)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }
    companion object {
        fun newInstance(url: String): WebFragment {
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString("KEY_URL", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun refreshLayout() {
        // Jumps the WebView back to its top by setting its vertical scroll offset to 0.
        commonWebview.scrollY = 0
    }

}
