/*
 * Fills the five framework fields of an already built WebGamePresenter: the error handler,
 * repository manager, app manager, string-keyed cache and Gson. The constructor or create stores
 * one Provider per dependency. injectMembers then pulls a value from each provider and passes it
 * to the matching static inject method, which writes it straight into the presenter's field. The
 * static setters can also be called on their own to set a single field.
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
public final class WebGamePresenter_MembersInjector implements MembersInjector<WebGamePresenter> {
  /**
   * Each provider is asked again on every injectMembers call; whether that yields a shared or a
   * fresh object depends on the Provider supplied.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebGamePresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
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
   * Static entry point with the same effect as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<WebGamePresenter> create(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebGamePresenter_MembersInjector(mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  @Override
  public void injectMembers(WebGamePresenter instance) {
    // Providers are queried in this fixed order, one field at a time; a null instance throws
    // NullPointerException on the first assignment, after the error handler provider has already
    // been called.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Writing the field directly means the presenter's fields must be visible from this package, and
   * a null argument is stored as is.
   */
  public static void injectMErrorHandler(WebGamePresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMRepositoryManager(WebGamePresenter instance,
      IRepositoryManager mRepositoryManager) {
    instance.mRepositoryManager = mRepositoryManager;
  }

  public static void injectMAppManager(WebGamePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(WebGamePresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void injectGson(WebGamePresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
