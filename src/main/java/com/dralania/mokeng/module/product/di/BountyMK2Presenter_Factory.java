/*
 * Creates BountyMK2Presenter objects. The model and root view go through the constructor. Eight
 * further dependencies are then written into the presenter's fields through the static setters of
 * BountyMK2Presenter_MembersInjector: the error handler, the app manager, the LuckType,
 * RechargeRecord and PitInfo lists, and their three adapters. Every provider is read once per get
 * call, so each presenter receives whatever those providers hand out at that moment. create only
 * wraps providers, and newBountyMK2Presenter builds a presenter without any field injection.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Presenter_Factory implements Factory<BountyMK2Presenter> {
  private final Provider<BountyMK2Contract.Model> modelProvider;

  private final Provider<BountyMK2Contract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  // Lists and adapters come from separate providers. Whether an adapter holds the same list object
  // as the matching presenter field depends on how these providers are scoped, not on this class.
  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter1> skuAdapterProvider;

  private final Provider<List<RechargeRecord>> recordListProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter> pitAdapterProvider;

  public BountyMK2Presenter_Factory(Provider<BountyMK2Contract.Model> modelProvider,
      Provider<BountyMK2Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.recordListProvider = recordListProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.pitListProvider = pitListProvider;
    this.pitAdapterProvider = pitAdapterProvider;
  }

  @Override
  public BountyMK2Presenter get() {
    // The constructor runs before any of the eight fields below are assigned, so code inside it
    // cannot rely on the error handler, app manager, lists or adapters set here.
    BountyMK2Presenter instance = new BountyMK2Presenter(modelProvider.get(), rootViewProvider.get());
    BountyMK2Presenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyMK2Presenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    BountyMK2Presenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyMK2Presenter_MembersInjector.injectSkuAdapter(instance, skuAdapterProvider.get());
    BountyMK2Presenter_MembersInjector.injectRecordList(instance, recordListProvider.get());
    BountyMK2Presenter_MembersInjector.injectRecordAdapter(instance, recordAdapterProvider.get());
    BountyMK2Presenter_MembersInjector.injectPitList(instance, pitListProvider.get());
    BountyMK2Presenter_MembersInjector.injectPitAdapter(instance, pitAdapterProvider.get());
    // Every injected dependency is in place by this point. If a provider throws partway, the
    // half-filled presenter is never returned.
    return instance;
  }

  public static BountyMK2Presenter_Factory create(Provider<BountyMK2Contract.Model> modelProvider,
      Provider<BountyMK2Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    return new BountyMK2Presenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider, recordListProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  // Builds a presenter from model and view only. A caller using this must inject the remaining
  // eight fields itself, for example through BountyMK2Presenter_MembersInjector.injectMembers.
  public static BountyMK2Presenter newBountyMK2Presenter(BountyMK2Contract.Model model,
      BountyMK2Contract.View rootView) {
    return new BountyMK2Presenter(model, rootView);
  }
}
