/*
 * Fills the mErrorHandler, mAppManager and gson fields of an existing ProductNewPresenter.
 * injectMembers takes one value from each of the three providers, in that order, and hands it to
 * the matching static setter. ProductNewPresenter_Factory calls the same setters after
 * construction, so both routes leave the presenter in the same state.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductNewPresenter_MembersInjector implements MembersInjector<ProductNewPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Gson> gsonProvider;

  public ProductNewPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ProductNewPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    return new ProductNewPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(ProductNewPresenter instance) {
    // Each provider is queried on every injectMembers call, so injecting twice may store different
    // instances unless the providers cache.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectMErrorHandler(
      ProductNewPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(
      ProductNewPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the given Gson without a null check. The presenter's code after injection is what
   * relies on this field being set.
   */
  public static void injectGson(ProductNewPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
