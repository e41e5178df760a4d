/*
 * Fills five members of an existing WebFullPresenter: error handler, repository manager, app
 * manager, cache and Gson. injectMembers obtains one value per provider and routes it through a
 * dedicated static setter, and WebFullPresenter_Factory.get() reuses those setters after
 * constructing the presenter, so both paths assign the members identically.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebFullPresenter_MembersInjector implements MembersInjector<WebFullPresenter> {
  /**
   * Held as providers, so values are obtained only during injectMembers.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebFullPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mRepositoryManagerProvider = mRepositoryManagerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static equivalent of the constructor; each call gives a new injector.
   */
  public static MembersInjector<WebFullPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebFullPresenter_MembersInjector(mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  @Override
  public void injectMembers(WebFullPresenter instance) {
    // Repeated calls replace every member with fresh provider results.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package; null is stored unchanged.
   */
  public static void injectMErrorHandler(WebFullPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMRepositoryManager(WebFullPresenter instance,
      IRepositoryManager mRepositoryManager) {
    instance.mRepositoryManager = mRepositoryManager;
  }

  public static void injectMAppManager(WebFullPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(WebFullPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  /**
   * Final step of injectMembers; nothing here reads the other members.
   */
  public static void injectGson(WebFullPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
