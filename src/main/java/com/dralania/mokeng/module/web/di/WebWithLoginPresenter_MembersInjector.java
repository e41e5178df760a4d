/*
 * Assigns the error handler, repository manager, app manager, cache and Gson fields of an existing
 * WebWithLoginPresenter. Providers are passed once to the constructor or create and kept.
 * injectMembers then fetches one value from each and routes it through a static setter.
 * WebWithLoginPresenter_Factory calls those same static setters after constructing a presenter, so
 * both ways of filling the fields share one write per field.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("all")
public final class WebWithLoginPresenter_MembersInjector implements MembersInjector<WebWithLoginPresenter> {
  /**
   * Kept final; each stored provider is queried anew on every injectMembers call.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebWithLoginPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mRepositoryManagerProvider = mRepositoryManagerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<WebWithLoginPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebWithLoginPresenter_MembersInjector(mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  @Override
  public void injectMembers(WebWithLoginPresenter instance) {
    // Fixed order, error handler first and Gson last. A NullPointerException from a null instance
    // surfaces on the first write, after one provider was queried.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Static so callers can set one field without a full injector; the direct write requires the
   * field to be reachable from this package.
   */
  public static void injectMErrorHandler(WebWithLoginPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMRepositoryManager(WebWithLoginPresenter instance,
      IRepositoryManager mRepositoryManager) {
    instance.mRepositoryManager = mRepositoryManager;
  }

  public static void injectMAppManager(WebWithLoginPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Cache keys are strings and values are plain Object, so readers must cast what they fetch.
   */
  public static void injectCache(WebWithLoginPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectGson(WebWithLoginPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
