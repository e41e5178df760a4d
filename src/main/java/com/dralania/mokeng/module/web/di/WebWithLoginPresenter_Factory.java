/*
 * Builds a WebWithLoginPresenter on each get() call from seven providers. Model and view go
 * through the constructor; the error handler, repository manager, app manager, cache and Gson are
 * then written by WebWithLoginPresenter_MembersInjector's static setters. The factory keeps no
 * state beyond its final providers. newWebWithLoginPresenter offers construction without the field
 * step.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("all")
public final class WebWithLoginPresenter_Factory implements Factory<WebWithLoginPresenter> {
  /**
   * Typed by the contract interfaces, so any Model and View implementation the providers return is
   * accepted.
   */
  private final Provider<WebWithLoginContract.Model> modelProvider;

  private final Provider<WebWithLoginContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebWithLoginPresenter_Factory(Provider<WebWithLoginContract.Model> modelProvider,
      Provider<WebWithLoginContract.View> rootViewProvider,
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
  public WebWithLoginPresenter get() {
    // Model is requested before view, by Java's left-to-right argument order. Because construction
    // comes first, the five fields below are not yet set while the constructor runs.
    WebWithLoginPresenter instance = new WebWithLoginPresenter(modelProvider.get(), rootViewProvider.get());
    WebWithLoginPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    WebWithLoginPresenter_MembersInjector.injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    WebWithLoginPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    WebWithLoginPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    WebWithLoginPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    // All five setters have run by here, each with a value fetched during this call.
    return instance;
  }

  public static WebWithLoginPresenter_Factory create(
      Provider<WebWithLoginContract.Model> modelProvider,
      Provider<WebWithLoginContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebWithLoginPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  /**
   * Skips field injection entirely; a presenter made here has none of the five framework fields
   * set by this class.
   */
  public static WebWithLoginPresenter newWebWithLoginPresenter(WebWithLoginContract.Model model,
      WebWithLoginContract.View rootView) {
    return new WebWithLoginPresenter(model, rootView);
  }
}
