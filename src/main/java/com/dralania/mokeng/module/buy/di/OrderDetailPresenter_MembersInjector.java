/*
 * Sets the three field dependencies of an OrderDetailPresenter. injectMembers pulls one value each
 * from the error handler, app manager and Gson providers and hands them to static setters, which
 * the presenter factory also calls directly. The setters write straight onto the instance's
 * fields, so those fields must be reachable from this package. A second injectMembers call
 * overwrites all three.
 */
package com.dralania.mokeng.module.buy.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OrderDetailPresenter_MembersInjector implements MembersInjector<OrderDetailPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Gson> gsonProvider;

  public OrderDetailPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<OrderDetailPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    return new OrderDetailPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, gsonProvider);
  }

  /**
   * The order is error handler, then app manager, then Gson. Each provider is asked anew on every
   * call, so two presenters share a value only if the provider returns the same object.
   */
  @Override
  public void injectMembers(OrderDetailPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectMErrorHandler(OrderDetailPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(OrderDetailPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectGson(OrderDetailPresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
