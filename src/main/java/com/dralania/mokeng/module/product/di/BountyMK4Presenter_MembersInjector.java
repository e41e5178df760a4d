/*
 * Fills the eight injectable fields of an existing BountyMK4Presenter: the error handler, the app
 * manager, and list and adapter pairs for LuckType, RechargeRecord and PitInfo. injectMembers
 * resolves each Provider in a fixed order and passes the value to a matching static setter.
 * BountyMK4Presenter_Factory calls those same setters directly after it constructs the presenter,
 * so both paths assign the same fields in the same way. The setters write the presenter's fields
 * directly, so those fields must stay reachable from this package.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMK4Presenter_MembersInjector implements MembersInjector<BountyMK4Presenter> {
  /**
   * Providers are kept unresolved, so each injectMembers call fetches fresh values instead of
   * reusing earlier ones.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter2> skuAdapterProvider;

  private final Provider<List<RechargeRecord>> recordListProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter1> pitAdapterProvider;

  public BountyMK4Presenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider,
      Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.recordListProvider = recordListProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.pitListProvider = pitListProvider;
    this.pitAdapterProvider = pitAdapterProvider;
  }

  /**
   * Hands back the injector as the MembersInjector interface. Nothing is resolved until
   * injectMembers is called.
   */
  public static MembersInjector<BountyMK4Presenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider,
      Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
    return new BountyMK4Presenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider, recordListProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  /**
   * Each provider is called once per injection. Injecting the same presenter twice overwrites
   * every field with the values returned the second time.
   */
  @Override
  public void injectMembers(BountyMK4Presenter instance) {
    // The order follows the declaration order of the providers. A provider that throws stops the
    // sequence and leaves the later fields unassigned.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectRecordList(instance, recordListProvider.get());
    injectRecordAdapter(instance, recordAdapterProvider.get());
    injectPitList(instance, pitListProvider.get());
    injectPitAdapter(instance, pitAdapterProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null argument leaves the presenter's field null.
   */
  public static void injectMErrorHandler(BountyMK4Presenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyMK4Presenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the list reference it is given rather than a copy, so later changes to that list are
   * seen through the presenter's field.
   */
  public static void injectLeftList(BountyMK4Presenter instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMK4Presenter instance, BountySkuAdapter2 skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  /**
   * Like the other list setters, this assigns the given reference directly and does nothing else.
   */
  public static void injectRecordList(BountyMK4Presenter instance, List<RechargeRecord> recordList) {
    instance.recordList = recordList;
  }

  public static void injectRecordAdapter(BountyMK4Presenter instance,
      LuckyRecordAdapter recordAdapter) {
    instance.recordAdapter = recordAdapter;
  }

  /**
   * Setters can be called on their own, outside injectMembers, which is how
   * BountyMK4Presenter_Factory uses them.
   */
  public static void injectPitList(BountyMK4Presenter instance, List<PitInfo> pitList) {
    instance.pitList = pitList;
  }

  public static void injectPitAdapter(BountyMK4Presenter instance, BountyPitAdapter1 pitAdapter) {
    instance.pitAdapter = pitAdapter;
  }
}
