/*
 * Tunes the shared OkHttp client: a disk cache, HTTP/1.1 only, a larger connection pool, a
 * dispatcher with raised concurrency limits, progress and base-URL switching hooks, and a proxy
 * selector that bypasses proxies.
 */
package com.dralania.mokeng.app.config.applyOptions

import android.content.Context

import com.jess.arms.di.module.ClientModule

import java.io.File
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import me.jessyan.progressmanager.ProgressManager
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.Util

/**client configuration*/
class MyOkHttpConfiguration : ClientModule.OkhttpConfiguration {
    override fun configOkhttp(context: Context, builder: OkHttpClient.Builder) {
        //这里可以自己自定义配置Okhttp的参数
        builder.apply {
            val cachePath = File(context.cacheDir, "mokeng_cache")
            // 30 * 1024 * 1024 = 31457280 bytes of response cache under the app cache directory.
            cache(Cache(cachePath, 30 * 1024 * 1024.toLong()))//设置缓存路径


            protocols(listOf(Protocol.HTTP_1_1))
            // Keeps up to 32 idle connections, each for at most 5 minutes.
            connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES)) // 链接池


            // With no core threads and a hand-off queue, each waiting call gets its own thread and
            // idle threads end after 60 seconds; the dispatcher limits below, 100 in total and 100
            // per host, are what cap concurrency.
            val executor = ThreadPoolExecutor(0,  // 核心池大小
                    Int.MAX_VALUE,  // 最大池大小（核心池满且队列满，会自动扩容，到达最大池大小开始拒绝任务）
                    60,  // 存活时间 超过核心池大小的多余的空闲线程存活时间
                    TimeUnit.SECONDS,  // 存活时间单位
                    SynchronousQueue(),  // 任务阻塞队列，该队列不保存任务，只用于传递，一个线程接收另一个线程提交的任务需经由该队列
                    Util.threadFactory("OkHttp Dispatcher", false))
            // 设置请求调度器
            dispatcher(Dispatcher(executor).apply {
                // 设置请求最大的并发个数
                setMaxRequests(100)
                // 设置每个主机同时最大链接的请求数
                setMaxRequestsPerHost(100)
            })

            //上传下载进度监听与 RetrofitUrlManager 动态切换
            ProgressManager.getInstance().with(this)
            // Both managers add their interceptors to this builder, so they must run before the
            // client is built.
            RetrofitUrlManager.getInstance().with(this)
            // Every URI goes direct, ignoring system or Wi-Fi proxies; connection failures are not
            // reported anywhere.
            proxySelector(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> {
                    return listOf(Proxy.NO_PROXY)
                }

                override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
                }
            })

        }
    }
}
