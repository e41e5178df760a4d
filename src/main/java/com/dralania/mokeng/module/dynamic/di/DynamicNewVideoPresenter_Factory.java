/*
 * Produces a ready DynamicNewVideoPresenter. The factory keeps four providers. get builds the
 * presenter from the model and view, then writes the error handler and app manager through
 * DynamicNewVideoPresenter_MembersInjector's static setters. newDynamicNewVideoPresenter covers
 * only the constructor part.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewVideoPresenter_Factory implements Factory<DynamicNewVideoPresenter> {
  private final Provider<DynamicNewVideoContract.Model> modelProvider;

  private final Provider<DynamicNewVideoContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public DynamicNewVideoPresenter_Factory(Provider<DynamicNewVideoContract.Model> modelProvider,
      Provider<DynamicNewVideoContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public DynamicNewVideoPresenter get() {
    // Field injection cannot happen until the object exists, so the presenter's constructor runs
    // without the injected error handler and app manager.
    DynamicNewVideoPresenter instance = new DynamicNewVideoPresenter(modelProvider.get(), rootViewProvider.get());
    // Both setters run before the return, error handler first, each with a value from its provider
    // at this call.
    DynamicNewVideoPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    DynamicNewVideoPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static DynamicNewVideoPresenter_Factory create(
      Provider<DynamicNewVideoContract.Model> modelProvider,
      Provider<DynamicNewVideoContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new DynamicNewVideoPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  // Bypasses providers and field injection, so the presenter it returns still needs mErrorHandler
  // and mAppManager set by a caller.
  public static DynamicNewVideoPresenter newDynamicNewVideoPresenter(
      DynamicNewVideoContract.Model model, DynamicNewVideoContract.View rootView) {
    return new DynamicNewVideoPresenter(model, rootView);
  }
}
