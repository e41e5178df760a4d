/*
 * Builds a fully prepared DynamicEditPresenter. The constructor stores four providers. get uses
 * two of them, the model and view, as constructor arguments. It then fills the error handler and
 * app manager fields through the static setters of DynamicEditPresenter_MembersInjector.
 * newDynamicEditPresenter does only the constructor step.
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
public final class DynamicEditPresenter_Factory implements Factory<DynamicEditPresenter> {
  private final Provider<DynamicEditContract.Model> modelProvider;

  private final Provider<DynamicEditContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public DynamicEditPresenter_Factory(Provider<DynamicEditContract.Model> modelProvider,
      Provider<DynamicEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public DynamicEditPresenter get() {
    // The constructor runs before field injection, so code in the presenter's constructor cannot
    // rely on mErrorHandler or mAppManager having been injected yet.
    DynamicEditPresenter instance = new DynamicEditPresenter(modelProvider.get(), rootViewProvider.get());
    // The two field setters run after construction and in a fixed order, error handler first, so a
    // presenter returned from get always has both fields set to the providers' values.
    DynamicEditPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    DynamicEditPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static DynamicEditPresenter_Factory create(
      Provider<DynamicEditContract.Model> modelProvider,
      Provider<DynamicEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new DynamicEditPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  // Skips the provider lookups and field injection, so the returned presenter still needs its
  // error handler and app manager supplied by a caller.
  public static DynamicEditPresenter newDynamicEditPresenter(DynamicEditContract.Model model,
      DynamicEditContract.View rootView) {
    return new DynamicEditPresenter(model, rootView);
  }
}
