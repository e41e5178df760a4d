/*
 * Sets the error handler, app manager and cache fields on an AuctionPresenter that has already
 * been constructed. injectMembers asks each stored provider for a value in that order and assigns
 * it directly. The static setters are also called from AuctionPresenter_Factory.get, so a
 * presenter built there and one injected here end up with the same three fields filled.
 */
package com.dralania.mokeng.module.auction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AuctionPresenter_MembersInjector implements MembersInjector<AuctionPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public AuctionPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<AuctionPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new AuctionPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Each call asks every provider again, so injecting the same presenter twice replaces its fields
   * with whatever the providers return on the second call.
   */
  @Override
  public void injectMembers(AuctionPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  /**
   * Direct field writes with no null check; passing null leaves the field null, and the same
   * applies to the two setters below.
   */
  public static void injectMErrorHandler(AuctionPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(AuctionPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectCache(AuctionPresenter instance, Cache<String, Object> cache) {
    instance.cache = cache;
  }
}
