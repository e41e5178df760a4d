/*
 * Presenter that hooks a bridge web view up to the shared handlers. Dagger builds it from the
 * contract's model and view, then fills the five lateinit fields by member injection. Reading any
 * of them before that throws UninitializedPropertyAccessException. initWeb passes no callbacks, so
 * page titles and loading progress go nowhere.
 */
package com.dralania.mokeng.module.web.di

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.mvp.BasePresenter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class WebFragmentPresenter @Inject constructor(model: WebFragmentContract.Model, rootView: WebFragmentContract.View) :
    BasePresenter<WebFragmentContract.Model, WebFragmentContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mRepositoryManager: IRepositoryManager
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var cache: Cache<String, Any>
    @Inject
    lateinit var gson: Gson

    // Called by the page once its web view has started loading.
    fun initWeb(webView: BridgeWebView) {
        // The as? cast gives null when the view's context is not an Activity, and that null
        // reaches every BridgeHandlerImpl.
        webView.initBridge(webView.context as? Activity)
    }
}
