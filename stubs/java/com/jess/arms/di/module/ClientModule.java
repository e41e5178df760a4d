/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.log.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import io.rx_cache2.internal.RxCache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the OkHttpClient and Retrofit from the GlobalConfigModule. */
public final class ClientModule {
    private static final int TIME_OUT = 10;

    private ClientModule() {
    }

    /**
     * OkHttpClient with 10 s connect/read timeouts and, in this order: an application interceptor
     * that replaces each request by {@link GlobalHttpHandler#onHttpRequestBefore} (so its cache
     * control decides whether the cache answers), the configured interceptors, then whatever
     * {@link OkhttpConfiguration} adds; plus the {@link RequestInterceptor} as network interceptor
     * (logging, and {@link GlobalHttpHandler#onHttpResultResponse} on what the server sent, before
     * it is cached).
     */
    public static OkHttpClient provideClient(Application application, GlobalConfigModule config) {
        GlobalHttpHandler handler = config.globalHttpHandler();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new RequestInterceptor(handler, config.printHttpLogLevel()));
        if (handler != null) {
            builder.addInterceptor(chain -> chain.proceed(handler.onHttpRequestBefore(chain, chain.request())));
        }
        for (Interceptor interceptor : config.interceptors()) {
            builder.addInterceptor(interceptor);
        }
        if (config.okhttpConfiguration() != null) {
            config.okhttpConfiguration().configOkhttp(application, builder);
        }
        return builder.build();
    }

    /**
     * Retrofit on the base url and client, with what {@link RetrofitConfiguration} adds first, then
     * the RxJava2 call adapter and a Gson converter on the app-wide Gson (converters added by the
     * configuration come first and so take precedence).
     */
    public static Retrofit provideRetrofit(Application application, GlobalConfigModule config, OkHttpClient client, Gson gson) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.baseUrl())
                .client(client);
        if (config.retrofitConfiguration() != null) {
            config.retrofitConfiguration().configRetrofit(application, builder);
        }
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    /**
     * Configures RxCache. Nothing in the app obtains an RxCache service, so no RxCache is built and
     * this is never called.
     */
    public interface RxCacheConfiguration {
        /** Returns an RxCache to use instead of the default one, or null to keep the default. */
        RxCache configRxCache(Context context, RxCache.Builder builder);
    }
}
