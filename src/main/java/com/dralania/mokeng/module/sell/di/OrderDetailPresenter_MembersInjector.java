/*
 * Fills the three non-constructor fields of an OrderDetailPresenter that already exists: the error
 * handler, the app manager and the Gson instance. The providers are kept from construction and are
 * read only in injectMembers. The static inject methods let other code, such as
 * OrderDetailPresenter_Factory, set one field from a value it already holds.
 */
package com.dralania.mokeng.module.sell.di;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OrderDetailPresenter_MembersInjector implements MembersInjector<OrderDetailPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Gson> gsonProvider;

  public OrderDetailPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<Gson> gsonProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<OrderDetailPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Gson> gsonProvider) {
    return new OrderDetailPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, gsonProvider);
  }

  /**
   * Each call fetches a value from every provider and overwrites the fields, so injecting the same
   * presenter twice replaces what was set before.
   */
  @Override
  public void injectMembers(OrderDetailPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Writes the field directly with no check, so a null argument leaves the field null.
   */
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
