/*
 * Builds a new AuctionPresenter on each get() in two stages. First the model and view go through
 * the constructor. Then the error handler, app manager and cache are set through
 * AuctionPresenter_MembersInjector's static setters. All five providers are queried once per
 * get(), and the returned presenter has every one of these fields set.
 */
package com.dralania.mokeng.module.auction.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * @see AuctionPresenter
 */
public final class AuctionPresenter_Factory implements Factory<AuctionPresenter> {
  private final Provider<AuctionContract.Model> modelProvider;

  private final Provider<AuctionContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public AuctionPresenter_Factory(Provider<AuctionContract.Model> modelProvider,
      Provider<AuctionContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AuctionPresenter get() {
    // The three injected fields are assigned only after the constructor returns, so code in the
    // AuctionPresenter constructor sees them unset and must not rely on them.
    AuctionPresenter instance =
        new AuctionPresenter(modelProvider.get(), rootViewProvider.get());
    // The same static setters that AuctionPresenter_MembersInjector uses keep the fields assigned
    // the same way on both paths.
    AuctionPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    AuctionPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    AuctionPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static AuctionPresenter_Factory create(
      Provider<AuctionContract.Model> modelProvider,
      Provider<AuctionContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new AuctionPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Only runs the constructor, so the error handler, app manager and cache stay unset until the
   * caller injects them.
   */
  public static AuctionPresenter newAuctionPresenter(AuctionContract.Model model,
      AuctionContract.View rootView) {
    return new AuctionPresenter(model, rootView);
  }
}
