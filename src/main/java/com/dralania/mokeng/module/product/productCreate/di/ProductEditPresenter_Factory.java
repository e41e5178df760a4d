/*
 * Builds ProductEditPresenter in two stages. The constructor takes the model and the root view;
 * then ProductEditPresenter_MembersInjector writes the error handler and app manager into the
 * presenter's fields. get repeats both stages on each call, so it returns a new presenter each
 * time unless a caching provider wraps the factory.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductEditPresenter_Factory implements Factory<ProductEditPresenter> {
  private final Provider<ProductEditContract.Model> modelProvider;

  private final Provider<ProductEditContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public ProductEditPresenter_Factory(
      Provider<ProductEditContract.Model> modelProvider,
      Provider<ProductEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public ProductEditPresenter get() {
    ProductEditPresenter instance =
        new ProductEditPresenter(modelProvider.get(), rootViewProvider.get());
    // Field injection runs after the constructor returns, so mErrorHandler and mAppManager are
    // still unset while the constructor runs and it cannot use them.
    ProductEditPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProductEditPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static ProductEditPresenter_Factory create(
      Provider<ProductEditContract.Model> modelProvider,
      Provider<ProductEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new ProductEditPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider);
  }

  /**
   * Runs only the constructor. A presenter made this way has no error handler or app manager until
   * the members injector fills them.
   */
  public static ProductEditPresenter newProductEditPresenter(
      ProductEditContract.Model model, ProductEditContract.View rootView) {
    return new ProductEditPresenter(model, rootView);
  }
}
