/*
 * Sets the error handler, app manager and cache fields of an OperateOrderPresenter after it is
 * built. injectMembers reads each provider once per call and delegates to the static setters.
 * OperateOrderPresenter_Factory also calls these setters right after the constructor. Each setter
 * is a direct field write with no checks, so null values are stored unchanged.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OperateOrderPresenter_MembersInjector implements MembersInjector<OperateOrderPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public OperateOrderPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<OperateOrderPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new OperateOrderPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Calling this twice replaces all three fields with new provider values.
   */
  @Override
  public void injectMembers(OperateOrderPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  /**
   * This writes the field directly, so the field must remain visible to this package.
   */
  public static void injectMErrorHandler(OperateOrderPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(OperateOrderPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(OperateOrderPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
