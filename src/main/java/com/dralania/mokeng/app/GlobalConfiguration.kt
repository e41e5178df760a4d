/*
 * Supplies the app's settings to the arms framework: applyOptions fills a
 * GlobalConfigModule.Builder with the server base URL, the Retrofit, RxCache, OkHttp and Gson
 * customizers, the error and HTTP handlers, Glide image loading, a disk cache directory, a request
 * log level and an extra interceptor. The inject methods append callbacks to lists the framework
 * passes in, so app-wide and per-activity lifecycle hooks are registered with it.
 */
package com.dralania.mokeng.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.http.imageloader.glide.GlideImageLoaderStrategy
import com.jess.arms.http.log.RequestInterceptor
import com.jess.arms.integration.ConfigModule
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.app.config.applyOptions.MyGlobalHttpHandler
import com.dralania.mokeng.app.config.applyOptions.MyGsonConfiguration
import com.dralania.mokeng.app.config.applyOptions.MyOkHttpConfiguration
import com.dralania.mokeng.app.config.applyOptions.MyResponseErrorListener
import com.dralania.mokeng.app.config.applyOptions.MyRetrofitConfiguration
import com.dralania.mokeng.app.config.applyOptions.MyRxCacheConfiguration
import com.dralania.mokeng.app.config.lifecyclesOptioins.MyAppLifecycle
import com.dralania.mokeng.app.utils.ActivityLifeCycle
import com.dralania.mokeng.app.utils.network.TimeOutInterceptor
import java.io.File

class GlobalConfiguration : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        // Relative paths in the service interfaces resolve against this URL, so it keeps the
        // trailing slash Retrofit requires; the system property "mokeng.baseurl" points it elsewhere.
        builder.baseurl(System.getProperty("mokeng.baseurl", "https://api.server.example/"))

        // Each setter returns the builder, so the options chain. The RxCache directory is a
        // "rxCache" subfolder of the cache folder DataHelper gives for this context, and the HTTP
        // handler is the only option built with the Context.
        builder.retrofitConfiguration(MyRetrofitConfiguration())
                .rxCacheConfiguration(MyRxCacheConfiguration())
                .globalHttpHandler(MyGlobalHttpHandler(context))
                .responseErrorListener(MyResponseErrorListener())
                .imageLoaderStrategy(GlideImageLoaderStrategy())
                .okhttpConfiguration(MyOkHttpConfiguration())
                .cacheFile(File(DataHelper.getCacheFile(context), "rxCache"))    //设置 RxCache 磁盘缓存文件
                .gsonConfiguration(MyGsonConfiguration())
                .printHttpLogLevel(RequestInterceptor.Level.RESPONSE)
                    //设置要打印请求日志的 Log 级别
                    .addInterceptor(TimeOutInterceptor())
    }

    /**
     * Appends to the framework's list rather than replacing it, so any entries already in it stay
     * registered.
     */
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        lifecycles.add(MyAppLifecycle())
    }

    /**
     * Registers one ActivityLifeCycle instance in the framework-supplied list of activity
     * callbacks.
     */
    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ActivityLifeCycle())
    }

    /**
     * No fragment callbacks are registered, and the parameter is a read-only List.
     */
    override fun injectFragmentLifecycle(context: Context, lifecycles: List<FragmentManager.FragmentLifecycleCallbacks>) {}
}
