/*
 * Sets the three injected fields of an OperateBalancePresenter that its constructor does not take:
 * error handler, app manager and cache. injectMembers reads each provider once per call and passes
 * the values to the static setters. OperateBalancePresenter_Factory also calls those setters
 * directly after construction. The setters write the fields straight through with no checks, so a
 * null value is stored as is.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OperateBalancePresenter_MembersInjector implements MembersInjector<OperateBalancePresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public OperateBalancePresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<OperateBalancePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new OperateBalancePresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Calling this again on the same presenter replaces all three fields with fresh values from the
   * providers.
   */
  @Override
  public void injectMembers(OperateBalancePresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  /**
   * Direct field write: the field must stay accessible from this package, and any earlier value is
   * overwritten.
   */
  public static void injectMErrorHandler(OperateBalancePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(OperateBalancePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(OperateBalancePresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
