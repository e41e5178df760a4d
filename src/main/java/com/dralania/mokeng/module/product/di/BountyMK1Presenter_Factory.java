/*
 * Creates a BountyMK1Presenter in two steps: the model and the view go through the constructor,
 * then the error handler, app manager, SKU list and adapter are set as fields through
 * BountyMK1Presenter_MembersInjector. All six come from providers, so instance sharing depends on
 * how the component caches each one; DaggerBountyMK1Component passes cached list and adapter
 * providers, so the presenter holds the same list that the adapter draws.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMK1Presenter_Factory implements Factory<BountyMK1Presenter> {
  private final Provider<BountyMK1Contract.Model> modelProvider;

  private final Provider<BountyMK1Contract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySku1Adapter> skuAdapterProvider;

  public BountyMK1Presenter_Factory(
      Provider<BountyMK1Contract.Model> modelProvider,
      Provider<BountyMK1Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  @Override
  public BountyMK1Presenter get() {
    // The constructor arguments come first, and the field injections below run only after the
    // presenter exists, so its constructor cannot use mErrorHandler, mAppManager, leftList or
    // skuAdapter.
    BountyMK1Presenter instance = new BountyMK1Presenter(modelProvider.get(), rootViewProvider.get());
    BountyMK1Presenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyMK1Presenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // leftList and skuAdapter must come from the same cached list provider; otherwise
    // LuckDetailObserver would refill a list that the adapter does not show.
    BountyMK1Presenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyMK1Presenter_MembersInjector.injectSkuAdapter(instance, skuAdapterProvider.get());
    return instance;
  }

  public static BountyMK1Presenter_Factory create(
      Provider<BountyMK1Contract.Model> modelProvider,
      Provider<BountyMK1Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    return new BountyMK1Presenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider);
  }
}
