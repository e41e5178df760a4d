/*
 * Assembles a WebGamePresenter: get() constructs it from the model and view providers, then
 * injects the error handler, repository manager, app manager, cache and Gson through
 * WebGamePresenter_MembersInjector's static setters. The seven providers are fixed at construction
 * and consulted on every get(). newWebGamePresenter performs construction only, leaving those five
 * members to be set elsewhere.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebGamePresenter_Factory implements Factory<WebGamePresenter> {
  /**
   * The model and view providers feed the constructor; the five that follow feed member injection.
   */
  private final Provider<WebGameContract.Model> modelProvider;

  private final Provider<WebGameContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebGamePresenter_Factory(Provider<WebGameContract.Model> modelProvider,
      Provider<WebGameContract.View> rootViewProvider,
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
  public WebGamePresenter get() {
    // Members are assigned only after construction, so the constructor cannot expect this factory
    // to have supplied them.
    WebGamePresenter instance = new WebGamePresenter(modelProvider.get(), rootViewProvider.get());
    // The same five setters in the same order as an injectMembers call, so either route leaves
    // matching members.
    WebGamePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    WebGamePresenter_MembersInjector.injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    WebGamePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    WebGamePresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    WebGamePresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Each call returns a new factory sharing the given providers.
   */
  public static WebGamePresenter_Factory create(Provider<WebGameContract.Model> modelProvider,
      Provider<WebGameContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebGamePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  /**
   * No member injection happens here; callers must set the five members themselves, for example
   * through WebGamePresenter_MembersInjector.
   */
  public static WebGamePresenter newWebGamePresenter(WebGameContract.Model model,
      WebGameContract.View rootView) {
    return new WebGamePresenter(model, rootView);
  }
}
