package com.dralania.mokeng.app.video

/**
 * Holds the app's one video proxy. The caching proxy library is not available to this build, so the
 * proxy hands back each URL as it is and videos stream directly.
 */
class ProxyCache private constructor() {

    val proxy = Proxy()

    class Proxy {
        fun getProxyUrl(url: String?): String? = url
    }

    companion object {
        private val cache by lazy { ProxyCache() }

        @JvmStatic
        fun getInstance(): ProxyCache = cache
    }
}
