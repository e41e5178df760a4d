/*
 * Sets the three injectable fields of an existing BuyDemandOrderPresenter: error handler, app
 * manager and cache. injectMembers reads each provider in turn and forwards the value to a static
 * setter that assigns the field directly. BuyDemandOrderPresenter_Factory reuses those setters
 * right after construction.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyDemandOrderPresenter_MembersInjector
    implements MembersInjector<BuyDemandOrderPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public BuyDemandOrderPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<BuyDemandOrderPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new BuyDemandOrderPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Providers are queried in field order. If one throws, the fields assigned before it keep their
   * new values.
   */
  @Override
  public void injectMembers(BuyDemandOrderPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectMErrorHandler(BuyDemandOrderPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BuyDemandOrderPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Direct field write with no check, so a null cache replaces any earlier one.
   */
  public static void injectCache(BuyDemandOrderPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
