/*
 * Fills the non-constructor dependencies of an existing BountyMK2Presenter: an RxErrorHandler, an
 * AppManager, three lists and three adapters. injectMembers reads each of its eight providers once
 * and passes the values to the matching static setters, which assign the presenter's fields
 * directly. BountyMK2Presenter_Factory calls those same static setters right after construction.
 * Because the setters live in this package and write fields directly, those fields must not be
 * private. The setters store whatever they receive, null included, without checks.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Presenter_MembersInjector implements MembersInjector<BountyMK2Presenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter1> skuAdapterProvider;

  private final Provider<List<RechargeRecord>> recordListProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter> pitAdapterProvider;

  public BountyMK2Presenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.recordListProvider = recordListProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.pitListProvider = pitListProvider;
    this.pitAdapterProvider = pitAdapterProvider;
  }

  // The return type is the MembersInjector interface. The providers are only stored here and are
  // not read until injectMembers runs.
  public static MembersInjector<BountyMK2Presenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider, Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    return new BountyMK2Presenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider, recordListProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  // Meant for a presenter built without field injection, such as one from
  // BountyMK2Presenter_Factory.newBountyMK2Presenter. Calling it again replaces every field with
  // fresh provider values.
  @Override
  public void injectMembers(BountyMK2Presenter instance) {
    // The order matches the factory's get: error handler and app manager first, then each list
    // before its adapter. No setter reads another field, so the order creates no dependency
    // between them.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectRecordList(instance, recordListProvider.get());
    injectRecordAdapter(instance, recordAdapterProvider.get());
    injectPitList(instance, pitListProvider.get());
    injectPitAdapter(instance, pitAdapterProvider.get());
  }

  // Each static setter overwrites its field unconditionally, and a null argument clears the field
  // rather than being rejected.
  public static void injectMErrorHandler(BountyMK2Presenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyMK2Presenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  // The list is assigned by reference, so the presenter and any adapter given the same instance
  // see each other's changes to it.
  public static void injectLeftList(BountyMK2Presenter instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMK2Presenter instance, BountySkuAdapter1 skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  public static void injectRecordList(BountyMK2Presenter instance,
      List<RechargeRecord> recordList) {
    instance.recordList = recordList;
  }

  public static void injectRecordAdapter(BountyMK2Presenter instance,
      LuckyRecordAdapter recordAdapter) {
    instance.recordAdapter = recordAdapter;
  }

  public static void injectPitList(BountyMK2Presenter instance, List<PitInfo> pitList) {
    instance.pitList = pitList;
  }

  public static void injectPitAdapter(BountyMK2Presenter instance, BountyPitAdapter pitAdapter) {
    instance.pitAdapter = pitAdapter;
  }
}
