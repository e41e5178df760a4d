/*
 * Creates OperateOrderPresenter objects. get calls the constructor with the model and view, then
 * sets the error handler, app manager and cache fields through
 * OperateOrderPresenter_MembersInjector. Each get makes a new presenter and reads every provider
 * once. create supplies the factory to a component. newOperateOrderPresenter builds a presenter
 * without field injection.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OperateOrderPresenter_Factory implements Factory<OperateOrderPresenter> {
  private final Provider<OperateOrderContract.Model> modelProvider;

  private final Provider<OperateOrderContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public OperateOrderPresenter_Factory(Provider<OperateOrderContract.Model> modelProvider,
      Provider<OperateOrderContract.View> rootViewProvider,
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
  public OperateOrderPresenter get() {
    // The constructor sees only model and view. The other three fields are assigned after it
    // returns, so they are null during construction.
    OperateOrderPresenter instance = new OperateOrderPresenter(modelProvider.get(), rootViewProvider.get());
    // These are plain assignments, so their order has no effect on the finished presenter.
    OperateOrderPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    OperateOrderPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    OperateOrderPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static OperateOrderPresenter_Factory create(
      Provider<OperateOrderContract.Model> modelProvider,
      Provider<OperateOrderContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new OperateOrderPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * The three injected fields stay unset. Apply OperateOrderPresenter_MembersInjector afterwards
   * if they are needed.
   */
  public static OperateOrderPresenter newOperateOrderPresenter(OperateOrderContract.Model model,
      OperateOrderContract.View rootView) {
    return new OperateOrderPresenter(model, rootView);
  }
}
