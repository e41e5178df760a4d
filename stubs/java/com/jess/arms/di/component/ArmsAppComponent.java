/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.module.AppModule;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.IntelligentCache;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The AppComponent, written by hand: built from the GlobalConfigModule filled by the ConfigModules.
 * Gson and the error handler are made at once; the OkHttpClient and Retrofit are made on the first
 * Retrofit service request (their configuration callbacks may read this component).
 */
public final class ArmsAppComponent implements AppComponent {
    private static final int EXTRAS_MAX_SIZE = 500;

    private final Application mApplication;
    private final IRepositoryManager mRepositoryManager;
    private final RxErrorHandler mRxErrorHandler;
    private final ImageLoader mImageLoader;
    private final Gson mGson;
    private final Cache<String, Object> mExtras = new IntelligentCache<>(EXTRAS_MAX_SIZE);

    public ArmsAppComponent(Application application, GlobalConfigModule config) {
        this.mApplication = application;
        AppManager.getAppManager().init(application);
        this.mGson = AppModule.provideGson(application, config.gsonConfiguration());
        this.mRxErrorHandler = RxErrorHandler.builder()
                .with(application)
                .responseErrorListener(config.responseErrorListener())
                .build();
        this.mImageLoader = new ImageLoader(config.imageLoaderStrategy());
        this.mRepositoryManager = new RepositoryManager(() -> ClientModule.provideRetrofit(application, config,
                ClientModule.provideClient(application, config), mGson));
    }

    @Override
    public Application application() {
        return mApplication;
    }

    @Override
    public AppManager appManager() {
        return AppManager.getAppManager();
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return mRepositoryManager;
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return mRxErrorHandler;
    }

    @Override
    public ImageLoader imageLoader() {
        return mImageLoader;
    }

    @Override
    public Gson gson() {
        return mGson;
    }

    @Override
    public Cache<String, Object> extras() {
        return mExtras;
    }
}
