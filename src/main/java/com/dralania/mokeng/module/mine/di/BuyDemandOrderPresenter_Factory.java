/*
 * Creates a BuyDemandOrderPresenter by passing the contract model and view to its constructor. It
 * then sets the error handler, app manager and a String-to-Object cache through the static setters
 * of BuyDemandOrderPresenter_MembersInjector. Each get() calls all five providers again, leaving
 * any reuse of values to how those providers are scoped.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.cache.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BuyDemandOrderPresenter_Factory implements Factory<BuyDemandOrderPresenter> {
  private final Provider<BuyDemandOrderContract.Model> modelProvider;

  private final Provider<BuyDemandOrderContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Cache<String, Object>> cacheProvider;

  public BuyDemandOrderPresenter_Factory(
      Provider<BuyDemandOrderContract.Model> modelProvider,
      Provider<BuyDemandOrderContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BuyDemandOrderPresenter get() {
    // The constructor runs before any field setter, so it cannot use the injected handler, manager
    // or cache.
    BuyDemandOrderPresenter instance =
        new BuyDemandOrderPresenter(modelProvider.get(), rootViewProvider.get());
    BuyDemandOrderPresenter_MembersInjector.injectMErrorHandler(
        instance, mErrorHandlerProvider.get());
    BuyDemandOrderPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The presenter keeps the cache instance the provider returns. If that instance is shared,
    // entries the presenter writes are visible to every other holder.
    BuyDemandOrderPresenter_MembersInjector.injectCache(instance, cacheProvider.get());
    return instance;
  }

  public static BuyDemandOrderPresenter_Factory create(
      Provider<BuyDemandOrderContract.Model> modelProvider,
      Provider<BuyDemandOrderContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Cache<String, Object>> cacheProvider) {
    return new BuyDemandOrderPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, cacheProvider);
  }

  /**
   * Constructor-only path. The three field-injected members stay unassigned until the caller
   * injects them.
   */
  public static BuyDemandOrderPresenter newBuyDemandOrderPresenter(
      BuyDemandOrderContract.Model model, BuyDemandOrderContract.View rootView) {
    return new BuyDemandOrderPresenter(model, rootView);
  }
}
