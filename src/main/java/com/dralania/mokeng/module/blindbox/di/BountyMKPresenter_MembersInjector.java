/*
 * Sets the six injectable fields of BountyMKPresenter: an RxErrorHandler, an AppManager, a
 * LuckType list with its BountyCardAdapter, and an AuctionProductType list with its
 * MoliTypeAdapter. injectMembers pulls one value from each stored provider and hands it to the
 * matching static inject method. BountyMKPresenter_Factory calls those same static methods
 * directly after construction. Because the static methods write straight into the presenter's
 * fields, those fields cannot be private and must stay reachable from this package.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMKPresenter_MembersInjector implements MembersInjector<BountyMKPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountyCardAdapter> skuAdapterProvider;

  private final Provider<List<AuctionProductType>> typeListProvider;

  private final Provider<MoliTypeAdapter> typeAdapterProvider;

  public BountyMKPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.typeListProvider = typeListProvider;
    this.typeAdapterProvider = typeAdapterProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface. The providers are only stored
   * here and are not called until injectMembers runs.
   */
  public static MembersInjector<BountyMKPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    return new BountyMKPresenter_MembersInjector(
        mErrorHandlerProvider,
        mAppManagerProvider,
        leftListProvider,
        skuAdapterProvider,
        typeListProvider,
        typeAdapterProvider);
  }

  @Override
  public void injectMembers(BountyMKPresenter instance) {
    // Each provider is asked exactly once per call, in this order. Calling injectMembers twice on
    // one presenter overwrites every field with fresh provider results, which are the same objects
    // only if the providers cache.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectTypeList(instance, typeListProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
  }

  public static void injectMErrorHandler(BountyMKPresenter instance,
      RxErrorHandler mErrorHandler) {
    // Plain field assignment with no null check; whatever the caller passes, including null,
    // replaces the current value.
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyMKPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectLeftList(BountyMKPresenter instance, List<LuckType> leftList) {
    // Assigns the given reference directly, so no copy of the list is made here.
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMKPresenter instance, BountyCardAdapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  public static void injectTypeList(BountyMKPresenter instance,
      List<AuctionProductType> typeList) {
    instance.typeList = typeList;
  }

  public static void injectTypeAdapter(BountyMKPresenter instance,
      MoliTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }
}
