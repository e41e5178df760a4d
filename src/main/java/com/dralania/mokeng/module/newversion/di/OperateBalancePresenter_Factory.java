/*
 * Creates OperateBalancePresenter objects in two steps. get first calls the constructor with the
 * model and view, then sets the error handler, app manager and cache fields through
 * OperateBalancePresenter_MembersInjector. Each get builds a new presenter and reads each of the
 * five providers once. create is the entry point used when wiring a component.
 * newOperateBalancePresenter builds a presenter with the three fields left unset.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OperateBalancePresenter_Factory implements Factory<OperateBalancePresenter> {
  private final Provider<OperateBalanceContract.Model> modelProvider;

  private final Provider<OperateBalanceContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public OperateBalancePresenter_Factory(Provider<OperateBalanceContract.Model> modelProvider,
      Provider<OperateBalanceContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OperateBalancePresenter get() {
    // Only model and view go through the constructor. The error handler, app manager and cache are
    // still null while the constructor runs, so code there cannot use them.
    OperateBalancePresenter instance = new OperateBalancePresenter(modelProvider.get(), rootViewProvider.get());
    // These three calls are plain field assignments, so their order does not change the result.
    OperateBalancePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    OperateBalancePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    OperateBalancePresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static OperateBalancePresenter_Factory create(
      Provider<OperateBalanceContract.Model> modelProvider,
      Provider<OperateBalanceContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new OperateBalancePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * The returned presenter has mErrorHandler, mAppManager and cache unset. Run
   * OperateBalancePresenter_MembersInjector on it if those are needed.
   */
  public static OperateBalancePresenter newOperateBalancePresenter(
      OperateBalanceContract.Model model, OperateBalanceContract.View rootView) {
    return new OperateBalancePresenter(model, rootView);
  }
}
