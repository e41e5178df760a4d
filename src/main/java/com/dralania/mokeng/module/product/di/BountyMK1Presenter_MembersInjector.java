/*
 * Sets the presenter's four injected fields. injectMembers fills an existing instance from its
 * providers, and the static inject methods let BountyMK1Presenter_Factory set each field with a
 * value it already holds. Each write is a plain field assignment, so the fields must be visible
 * from this package, and they are replaced on every call.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMK1Presenter_MembersInjector implements MembersInjector<BountyMK1Presenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySku1Adapter> skuAdapterProvider;

  public BountyMK1Presenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  public static MembersInjector<BountyMK1Presenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    return new BountyMK1Presenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider);
  }

  @Override
  public void injectMembers(BountyMK1Presenter instance) {
    // The order is error handler, app manager, list, adapter; each provider is asked once per
    // call, so a provider without caching would give this instance fresh objects.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
  }

  public static void injectMErrorHandler(BountyMK1Presenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyMK1Presenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The list assigned here is the one LuckDetailObserver clears and refills; it must be the
   * instance the adapter was built on, so that notifyDataSetChanged shows the new rows.
   */
  public static void injectLeftList(BountyMK1Presenter instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMK1Presenter instance, BountySku1Adapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }
}
