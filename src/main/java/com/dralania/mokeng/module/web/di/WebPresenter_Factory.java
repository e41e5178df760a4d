/*
 * Builds a new WebPresenter on each get() call. It pulls the model and view from their providers
 * and passes them to the presenter's constructor, then sets the five remaining fields through
 * WebPresenter_MembersInjector's static setters. The seven providers are fixed at construction, so
 * every presenter made by one factory draws from the same sources.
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
public final class WebPresenter_Factory implements Factory<WebPresenter> {
  /**
   * Model and view are the only constructor arguments; the other five providers feed fields that
   * are set after construction.
   */
  private final Provider<WebContract.Model> modelProvider;

  private final Provider<WebContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<IRepositoryManager> mRepositoryManagerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public WebPresenter_Factory(Provider<WebContract.Model> modelProvider,
      Provider<WebContract.View> rootViewProvider,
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
  public WebPresenter get() {
    // Java evaluates arguments left to right, so the model provider is called before the view
    // provider. The constructor runs before any injected field is set, so code inside it does not
    // see the error handler, repository manager, app manager, cache or Gson from this factory.
    WebPresenter instance = new WebPresenter(modelProvider.get(), rootViewProvider.get());
    WebPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    WebPresenter_MembersInjector.injectMRepositoryManager(instance, mRepositoryManagerProvider.get());
    WebPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    WebPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    WebPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static WebPresenter_Factory create(Provider<WebContract.Model> modelProvider,
      Provider<WebContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<IRepositoryManager> mRepositoryManagerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Cache<String, Object>> cacheProvider,
      Provider<Gson> gsonProvider) {
    return new WebPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mRepositoryManagerProvider, mAppManagerProvider, cacheProvider, gsonProvider);
  }

  /**
   * Builds a presenter from the given model and view without calling any setter, so the five
   * injected fields stay as the constructor leaves them until someone sets them, for example
   * through WebPresenter_MembersInjector.
   */
  public static WebPresenter newWebPresenter(WebContract.Model model, WebContract.View rootView) {
    return new WebPresenter(model, rootView);
  }
}
