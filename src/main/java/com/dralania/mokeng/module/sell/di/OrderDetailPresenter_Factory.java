/*
 * Builds OrderDetailPresenter objects from five providers. get() first calls the two-argument
 * constructor with the model and view. It then sets the error handler, app manager and Gson fields
 * through the static setters of OrderDetailPresenter_MembersInjector, so a presenter is complete
 * only once get() returns.
 */
package com.dralania.mokeng.module.sell.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * A {@link Factory} for {@link OrderDetailPresenter} instances.
 *
 * @see OrderDetailPresenter
 */
public final class OrderDetailPresenter_Factory implements Factory<OrderDetailPresenter> {
  private final Provider<OrderDetailContract.Model> modelProvider;

  private final Provider<OrderDetailContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Gson> gsonProvider;

  public OrderDetailPresenter_Factory(Provider<OrderDetailContract.Model> modelProvider,
      Provider<OrderDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OrderDetailPresenter get() {
    // Each call builds a new presenter and queries every provider again, so whether presenters
    // share a model, view or helper depends on how those providers are scoped.
    OrderDetailPresenter instance = newOrderDetailPresenter(modelProvider.get(), rootViewProvider.get());
    // Field injection runs after construction, so mErrorHandler, mAppManager and gson are still
    // unset while the constructor runs.
    OrderDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    OrderDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    OrderDetailPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * Only stores the providers and calls none of them.
   */
  public static OrderDetailPresenter_Factory create(
      Provider<OrderDetailContract.Model> modelProvider,
      Provider<OrderDetailContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    return new OrderDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, gsonProvider);
  }

  /**
   * Runs only the constructor, so the caller must inject the error handler, app manager and Gson
   * afterwards.
   */
  public static OrderDetailPresenter newOrderDetailPresenter(OrderDetailContract.Model model,
      OrderDetailContract.View rootView) {
    return new OrderDetailPresenter(model, rootView);
  }
}
