/*
 * Creates a BountyMKPresenter in two stages: it constructs the presenter from the contract Model
 * and View, then fills six fields through BountyMKPresenter_MembersInjector. Each of the eight
 * providers is stored at construction and queried once per get call. Whether the presenter shares
 * objects with other consumers therefore depends on how those providers cache. In
 * DaggerBountyMKComponent the list and adapter providers are DoubleCheck-wrapped, so the presenter
 * receives the same lists and adapters that the activity gets.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMKPresenter_Factory implements Factory<BountyMKPresenter> {
  private final Provider<BountyMKContract.Model> modelProvider;

  private final Provider<BountyMKContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountyCardAdapter> skuAdapterProvider;

  private final Provider<List<AuctionProductType>> typeListProvider;

  private final Provider<MoliTypeAdapter> typeAdapterProvider;

  public BountyMKPresenter_Factory(Provider<BountyMKContract.Model> modelProvider,
      Provider<BountyMKContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.typeListProvider = typeListProvider;
    this.typeAdapterProvider = typeAdapterProvider;
  }

  @Override
  public BountyMKPresenter get() {
    // Field injection happens only after the constructor returns, so none of the six injected
    // fields has been set yet while the presenter's constructor runs.
    BountyMKPresenter instance = newBountyMKPresenter(modelProvider.get(), rootViewProvider.get());
    // The injections run in a fixed order: error handler, app manager, the LuckType list and its
    // adapter, then the AuctionProductType list and its adapter. Each provider's get runs at this
    // point, so an exception from any provider leaves this instance partly filled and never
    // returned.
    BountyMKPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyMKPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    BountyMKPresenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyMKPresenter_MembersInjector.injectSkuAdapter(instance, skuAdapterProvider.get());
    BountyMKPresenter_MembersInjector.injectTypeList(instance, typeListProvider.get());
    BountyMKPresenter_MembersInjector.injectTypeAdapter(instance, typeAdapterProvider.get());
    return instance;
  }

  public static BountyMKPresenter_Factory create(Provider<BountyMKContract.Model> modelProvider,
      Provider<BountyMKContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    return new BountyMKPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider, typeListProvider, typeAdapterProvider);
  }

  /**
   * Static so a caller can build the presenter without a factory instance; it performs only the
   * constructor step and leaves every injected field unset.
   */
  public static BountyMKPresenter newBountyMKPresenter(BountyMKContract.Model model,
      BountyMKContract.View rootView) {
    return new BountyMKPresenter(model, rootView);
  }
}
