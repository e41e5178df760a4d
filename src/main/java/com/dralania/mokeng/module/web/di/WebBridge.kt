package com.dralania.mokeng.module.web.di

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.dralania.mokeng.module.web.BridgeHandlerImpl

/** The native handlers the pages call through the bridge. */
private val BRIDGE_HANDLERS = arrayOf("killPage", "jumpMuseumStore", "jumpPrototypeInfo")

/**
 * Shared by the web presenters: registers the bridge handlers (each a [BridgeHandlerImpl] on
 * [activity]), keeps links inside the view and reports the page's title and loading progress.
 */
internal fun BridgeWebView.initBridge(activity: Activity?,
                                      onTitle: ((String) -> Unit)? = null,
                                      onProgress: ((Int) -> Unit)? = null) {
    BRIDGE_HANDLERS.forEach { registerHandler(it, BridgeHandlerImpl(it, activity)) }
    webViewClient = WebViewClient()
    webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!title.isNullOrEmpty()) onTitle?.invoke(title)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            onProgress?.invoke(newProgress)
        }
    }
}
