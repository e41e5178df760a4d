/*
 * Fills the mErrorHandler and mAppManager fields of a ProductEditPresenter that already exists.
 * injectMembers reads one value from each provider and passes it to the two static setters.
 * ProductEditPresenter_Factory also calls those setters directly, right after construction.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductEditPresenter_MembersInjector implements MembersInjector<ProductEditPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public ProductEditPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<ProductEditPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider) {
    return new ProductEditPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(ProductEditPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. The value is
   * stored as given, with no null check.
   */
  public static void injectMErrorHandler(
      ProductEditPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(
      ProductEditPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
