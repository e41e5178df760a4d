/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.di.module;

import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;
import com.jess.arms.http.log.RequestInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/** The framework settings gathered from the ConfigModules' applyOptions. */
public final class GlobalConfigModule {
    private final HttpUrl mApiUrl;
    private final BaseImageLoaderStrategy mLoaderStrategy;
    private final GlobalHttpHandler mHandler;
    private final List<Interceptor> mInterceptors;
    private final ResponseErrorListener mErrorListener;
    private final File mCacheFile;
    private final ClientModule.RetrofitConfiguration mRetrofitConfiguration;
    private final ClientModule.OkhttpConfiguration mOkhttpConfiguration;
    private final ClientModule.RxCacheConfiguration mRxCacheConfiguration;
    private final AppModule.GsonConfiguration mGsonConfiguration;
    private final RequestInterceptor.Level mPrintHttpLogLevel;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mLoaderStrategy = builder.loaderStrategy;
        this.mHandler = builder.handler;
        // The list is copied and wrapped, so interceptors() is never null and later Builder calls
        // don't change it. MVPArms hands out its own list as is, which is null when no interceptor
        // was added.
        this.mInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.mErrorListener = builder.responseErrorListener;
        this.mCacheFile = builder.cacheFile;
        this.mRetrofitConfiguration = builder.retrofitConfiguration;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
        this.mRxCacheConfiguration = builder.rxCacheConfiguration;
        this.mGsonConfiguration = builder.gsonConfiguration;
        this.mPrintHttpLogLevel = builder.printHttpLogLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public HttpUrl baseUrl() {
        if (mApiUrl == null) {
            // Without a base url this stub throws. MVPArms instead falls back to a built-in
            // default url.
            throw new IllegalStateException("Base url is required: call GlobalConfigModule.Builder.baseurl() in ConfigModule.applyOptions");
        }
        return mApiUrl;
    }

    public BaseImageLoaderStrategy imageLoaderStrategy() {
        return mLoaderStrategy;
    }

    public GlobalHttpHandler globalHttpHandler() {
        return mHandler;
    }

    public List<Interceptor> interceptors() {
        return mInterceptors;
    }

    public ResponseErrorListener responseErrorListener() {
        return mErrorListener;
    }

    /** The cache directory set by the app, or null (then the framework uses DataHelper.getCacheFile). */
    public File cacheFile() {
        return mCacheFile;
    }

    public ClientModule.RetrofitConfiguration retrofitConfiguration() {
        return mRetrofitConfiguration;
    }

    public ClientModule.OkhttpConfiguration okhttpConfiguration() {
        return mOkhttpConfiguration;
    }

    public ClientModule.RxCacheConfiguration rxCacheConfiguration() {
        return mRxCacheConfiguration;
    }

    public AppModule.GsonConfiguration gsonConfiguration() {
        return mGsonConfiguration;
    }

    public RequestInterceptor.Level printHttpLogLevel() {
        // Gives null if null was passed to printHttpLogLevel, whereas MVPArms falls back to ALL.
        return mPrintHttpLogLevel;
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private BaseImageLoaderStrategy loaderStrategy;
        private GlobalHttpHandler handler;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private ResponseErrorListener responseErrorListener;
        private File cacheFile;
        private ClientModule.RetrofitConfiguration retrofitConfiguration;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;
        private ClientModule.RxCacheConfiguration rxCacheConfiguration;
        private AppModule.GsonConfiguration gsonConfiguration;
        private RequestInterceptor.Level printHttpLogLevel = RequestInterceptor.Level.ALL;

        private Builder() {
        }

        /** The Retrofit base url (must end with "/"). */
        public Builder baseurl(String baseUrl) {
            // HttpUrl.get throws IllegalArgumentException on a malformed url. MVPArms rejects an
            // empty string and then uses HttpUrl.parse, which yields null for a malformed url.
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder imageLoaderStrategy(BaseImageLoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Adds an OkHttp application interceptor. */
        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder cacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public Builder retrofitConfiguration(ClientModule.RetrofitConfiguration retrofitConfiguration) {
            this.retrofitConfiguration = retrofitConfiguration;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public Builder rxCacheConfiguration(ClientModule.RxCacheConfiguration rxCacheConfiguration) {
            this.rxCacheConfiguration = rxCacheConfiguration;
            return this;
        }

        public Builder gsonConfiguration(AppModule.GsonConfiguration gsonConfiguration) {
            this.gsonConfiguration = gsonConfiguration;
            return this;
        }

        /** Which HTTP traffic RequestInterceptor logs (default ALL). */
        public Builder printHttpLogLevel(RequestInterceptor.Level printHttpLogLevel) {
            this.printHttpLogLevel = printHttpLogLevel;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
