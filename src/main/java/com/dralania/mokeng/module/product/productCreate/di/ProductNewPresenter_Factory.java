/*
 * Builds ProductNewPresenter. The constructor takes the model and root view; then the error
 * handler, app manager and Gson are written into the presenter's fields through
 * ProductNewPresenter_MembersInjector. Each get repeats the whole sequence and returns a new
 * presenter.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProductNewPresenter_Factory implements Factory<ProductNewPresenter> {
  private final Provider<ProductNewContract.Model> modelProvider;

  private final Provider<ProductNewContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Gson> gsonProvider;

  public ProductNewPresenter_Factory(
      Provider<ProductNewContract.Model> modelProvider,
      Provider<ProductNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ProductNewPresenter get() {
    ProductNewPresenter instance =
        new ProductNewPresenter(modelProvider.get(), rootViewProvider.get());
    // The three fields are set in order, error handler then app manager then gson. All three are
    // unset while the constructor runs, so only code that runs after get returns can rely on them.
    ProductNewPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    ProductNewPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    ProductNewPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static ProductNewPresenter_Factory create(
      Provider<ProductNewContract.Model> modelProvider,
      Provider<ProductNewContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    return new ProductNewPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, gsonProvider);
  }

  /**
   * Runs only the constructor. The presenter comes back without its error handler, app manager or
   * Gson until the members injector fills them.
   */
  public static ProductNewPresenter newProductNewPresenter(
      ProductNewContract.Model model, ProductNewContract.View rootView) {
    return new ProductNewPresenter(model, rootView);
  }
}
