/*
 * Fills the RxErrorHandler and AppManager fields of an already built DynamicNewVideoPresenter.
 * injectMembers pulls each value from the provider stored at construction and hands it to the
 * matching static setter. The presenter factory reuses those setters immediately after it calls
 * the constructor.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewVideoPresenter_MembersInjector implements MembersInjector<DynamicNewVideoPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public DynamicNewVideoPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<DynamicNewVideoPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new DynamicNewVideoPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(DynamicNewVideoPresenter instance) {
    // Error handler is set first, then app manager; a repeated call on one presenter replaces both
    // fields with whatever the providers return then.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  // Static so it serves both injectMembers and DynamicNewVideoPresenter_Factory.get; it assigns
  // the given value without checking it.
  public static void injectMErrorHandler(DynamicNewVideoPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  // Plain field write used second in both injection paths, after the error handler has been set.
  public static void injectMAppManager(DynamicNewVideoPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
