/*
 * Produces a wired WebFullPresenter: get() constructs it from the model and view providers, then
 * fills the error handler, repository manager, app manager, cache and Gson via
 * WebFullPresenter_MembersInjector's static setters. All seven providers are set once in the
 * constructor and queried anew on each get(). newWebFullPresenter offers construction without that
 * injection.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebFullPresenter_Factory implements Factory<WebFullPresenter> {
  /**
   * Model and view go to the constructor; the five providers after them serve field injection.
   */
  private final Provider<WebFullContract.Model> modelProvider;

  private final Provider<WebFullContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebFullPresenter_Factory(Provider<WebFullContract.Model> modelProvider,
      Provider<WebFullContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mRepositoryManagerProvider = mRepositoryManagerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WebFullPresenter get() {
    // Injection follows construction, so these members are not supplied by this factory while the
    // constructor runs.
    WebFullPresenter instance = new WebFullPresenter(modelProvider.get(), rootViewProvider.get());
    // Same order as WebFullPresenter_MembersInjector.injectMembers, keeping both injection routes
    // consistent.
    WebFullPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    WebFullPresenter_MembersInjector.injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    WebFullPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    WebFullPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    WebFullPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Each call wraps the same providers in a new factory.
   */
  public static WebFullPresenter_Factory create(Provider<WebFullContract.Model> modelProvider,
      Provider<WebFullContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebFullPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  /**
   * Skips member injection; callers needing the five members must set them, for instance through
   * WebFullPresenter_MembersInjector.
   */
  public static WebFullPresenter newWebFullPresenter(WebFullContract.Model model,
      WebFullContract.View rootView) {
    return new WebFullPresenter(model, rootView);
  }
}
