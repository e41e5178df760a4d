/*
 * Sets the error handler and app manager fields on an existing DynamicNewPresenter. injectMembers
 * draws both values from its stored providers and routes them through the two static setters.
 * DynamicNewPresenter_Factory.get uses those setters directly.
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
public final class DynamicNewPresenter_MembersInjector implements MembersInjector<DynamicNewPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public DynamicNewPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<DynamicNewPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new DynamicNewPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(DynamicNewPresenter instance) {
    // Order is error handler then app manager; calling this again on the same presenter overwrites
    // both fields with new provider results.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  // Static so the presenter factory can call it with values it has already obtained; it writes the
  // field with no checks.
  public static void injectMErrorHandler(DynamicNewPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  // Like the error-handler setter, this plain field write is reached both from injectMembers and
  // from DynamicNewPresenter_Factory.get.
  public static void injectMAppManager(DynamicNewPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
