/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The app-wide objects, available through ArmsUtils.obtainAppComponentFromContext(context). The
 * app's Dagger components list it as a dependency and use these methods as provisions. Built by
 * BaseApplication (see {@link ArmsAppComponent}); Dagger does not process it.
 */
public interface AppComponent {

    Application application();

    AppManager appManager();

    IRepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    ImageLoader imageLoader();

    Gson gson();

    /** An app-wide cache; keys from IntelligentCache.getKeyOfKeep are never evicted. */
    Cache<String, Object> extras();
}
