/*
 * Builds a BountyMK4Presenter in two stages. The constructor receives the contract model and view,
 * then eight more dependencies are written in through the static setters of
 * BountyMK4Presenter_MembersInjector. Each of the ten dependencies is held as a Provider and
 * resolved only inside get, so each call yields a new presenter filled with whatever those
 * providers return at that moment. create only stores the providers. newBountyMK4Presenter gives a
 * presenter with just its constructor arguments set.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMK4Presenter_Factory implements Factory<BountyMK4Presenter> {
  /**
   * The model and view providers feed the constructor, and the remaining eight feed field setters
   * after construction.
   */
  private final Provider<BountyMK4Contract.Model> modelProvider;

  private final Provider<BountyMK4Contract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  /**
   * The next six providers come in list and adapter pairs: LuckType with the SKU adapter,
   * RechargeRecord with the record adapter, and PitInfo with the pit adapter.
   */
  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter2> skuAdapterProvider;

  private final Provider<List<RechargeRecord>> recordListProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter1> pitAdapterProvider;

  public BountyMK4Presenter_Factory(
      Provider<BountyMK4Contract.Model> modelProvider,
      Provider<BountyMK4Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider,
      Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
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
  public BountyMK4Presenter get() {
    // The presenter has to exist before any setter can write to it, so the model and view are
    // resolved here before the other eight providers.
    BountyMK4Presenter instance = new BountyMK4Presenter(modelProvider.get(), rootViewProvider.get());
    // Fields are filled in the same order as in injectMembers. If any provider throws partway
    // through, the exception leaves get and the partly filled presenter is never returned.
    BountyMK4Presenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyMK4Presenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    BountyMK4Presenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyMK4Presenter_MembersInjector.injectSkuAdapter(instance, skuAdapterProvider.get());
    BountyMK4Presenter_MembersInjector.injectRecordList(instance, recordListProvider.get());
    BountyMK4Presenter_MembersInjector.injectRecordAdapter(instance, recordAdapterProvider.get());
    BountyMK4Presenter_MembersInjector.injectPitList(instance, pitListProvider.get());
    BountyMK4Presenter_MembersInjector.injectPitAdapter(instance, pitAdapterProvider.get());
    // Each call returns a distinct presenter, because get keeps no reference to earlier results.
    return instance;
  }

  /**
   * Only wraps the providers, and none of them is called until get runs, so a provider that isn't
   * ready yet can still be passed here.
   */
  public static BountyMK4Presenter_Factory create(
      Provider<BountyMK4Contract.Model> modelProvider,
      Provider<BountyMK4Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<List<RechargeRecord>> recordListProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider,
      Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
    return new BountyMK4Presenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider, recordListProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  /**
   * Returns a presenter whose error handler, app manager, lists and adapters are all still unset
   * until a members injector fills them.
   */
  public static BountyMK4Presenter newBountyMK4Presenter(BountyMK4Contract.Model model,
      BountyMK4Contract.View rootView) {
    return new BountyMK4Presenter(model, rootView);
  }
}
