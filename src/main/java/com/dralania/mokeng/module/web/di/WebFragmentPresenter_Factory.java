/*
 * Constructs a wired WebFragmentPresenter: get() builds it from a model and a view, then sets the
 * error handler, repository manager, app manager, cache and Gson through the static setters of
 * WebFragmentPresenter_MembersInjector. The seven providers are fixed at construction and queried
 * on every get(). newWebFragmentPresenter runs the constructor alone and skips the injection step.
 */
package com.dralania.mokeng.module.web.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebFragmentPresenter_Factory implements Factory<WebFragmentPresenter> {
  /**
   * The first two providers feed the constructor; the remaining five feed field injection.
   */
  private final Provider<WebFragmentContract.Model> modelProvider;

  private final Provider<WebFragmentContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebFragmentPresenter_Factory(Provider<WebFragmentContract.Model> modelProvider,
      Provider<WebFragmentContract.View> rootViewProvider,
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
  public WebFragmentPresenter get() {
    // Members are set only after the constructor returns, so the constructor cannot rely on this
    // factory having supplied them.
    WebFragmentPresenter instance = new WebFragmentPresenter(modelProvider.get(), rootViewProvider.get());
    // This order matches WebFragmentPresenter_MembersInjector.injectMembers, so both routes set
    // the same five members in the same sequence.
    WebFragmentPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    WebFragmentPresenter_MembersInjector.injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    WebFragmentPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    WebFragmentPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    WebFragmentPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Each call returns a new factory over the same providers.
   */
  public static WebFragmentPresenter_Factory create(
      Provider<WebFragmentContract.Model> modelProvider,
      Provider<WebFragmentContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebFragmentPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  /**
   * Only the constructor runs here; the five members must be set separately, for example with
   * WebFragmentPresenter_MembersInjector.
   */
  public static WebFragmentPresenter newWebFragmentPresenter(WebFragmentContract.Model model,
      WebFragmentContract.View rootView) {
    return new WebFragmentPresenter(model, rootView);
  }
}
