/*
 * Builds a ready DynamicNewPresenter. The factory holds model, view, error-handler and app-manager
 * providers. get passes the model and view to the constructor, then sets the remaining two fields
 * through DynamicNewPresenter_MembersInjector's static setters. newDynamicNewPresenter skips the
 * field step.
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
public final class DynamicNewPresenter_Factory implements Factory<DynamicNewPresenter> {
  private final Provider<DynamicNewContract.Model> modelProvider;

  private final Provider<DynamicNewContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public DynamicNewPresenter_Factory(Provider<DynamicNewContract.Model> modelProvider,
      Provider<DynamicNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public DynamicNewPresenter get() {
    // Construction comes first, so during the presenter's constructor the error handler and app
    // manager have not yet been injected.
    DynamicNewPresenter instance = new DynamicNewPresenter(modelProvider.get(), rootViewProvider.get());
    // Each field is filled once per get call with a fresh provider lookup, error handler before
    // app manager, before the instance is returned.
    DynamicNewPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    DynamicNewPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static DynamicNewPresenter_Factory create(
      Provider<DynamicNewContract.Model> modelProvider,
      Provider<DynamicNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new DynamicNewPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  // Only calls the constructor; a presenter made this way lacks the injected error handler and app
  // manager until a caller sets them.
  public static DynamicNewPresenter newDynamicNewPresenter(DynamicNewContract.Model model,
      DynamicNewContract.View rootView) {
    return new DynamicNewPresenter(model, rootView);
  }
}
