/*
 * OkHttp interceptor that lets a Retrofit interface method set its own call timeouts. When the
 * method carries SpecificTimeout, the chain proceeds with that one value as connect, read and
 * write timeout.
 */
package com.dralania.mokeng.app.utils.network

import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

public class TimeOutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        //通过request的tag取出Retrofit的Invocation，读取接口方法上的SpecificTimeout注解，
        //从中获取想要的连接与读写超时时间
        val invocation = request.tag(Invocation::class.java)
        invocation?.let {
            val method = it.method()
            method?.let {
                val specificTimeout = it.getAnnotation(SpecificTimeout::class.java)
                specificTimeout?.let {
                    val proceed = chain.withConnectTimeout(it.duration, it.unit)
                        .withReadTimeout(it.duration, it.unit)
                        .withWriteTimeout(it.duration, it.unit).proceed(request)
                    return proceed
                }
            }
        }
        // Reached when the request has no Retrofit tag or annotation, so the client's default
        // timeouts apply.
        return chain.proceed(request)
    }
}
