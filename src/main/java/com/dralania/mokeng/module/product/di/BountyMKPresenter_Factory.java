/*
 * Builds a BountyMKPresenter by calling its constructor with the resolved model and view, then
 * setting the error handler, app manager, LuckType list and BountySkuAdapter through
 * BountyMKPresenter_MembersInjector's static setters. All six dependencies stay as Providers until
 * get runs, so each call produces a new presenter. newBountyMKPresenter returns a presenter with
 * only its constructor arguments set.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter;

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

  private final Provider<BountySkuAdapter> skuAdapterProvider;

  public BountyMKPresenter_Factory(
      Provider<BountyMKContract.Model> modelProvider,
      Provider<BountyMKContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  @Override
  public BountyMKPresenter get() {
    // The constructor has to run first because the setters below need an existing instance. The
    // model and view are the first two providers resolved.
    BountyMKPresenter instance = new BountyMKPresenter(modelProvider.get(), rootViewProvider.get());
    // Same order as injectMembers. An exception from any provider propagates out of get, and the
    // partly filled presenter is never returned.
    BountyMKPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyMKPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    BountyMKPresenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyMKPresenter_MembersInjector.injectSkuAdapter(instance, skuAdapterProvider.get());
    return instance;
  }

  public static BountyMKPresenter_Factory create(
      Provider<BountyMKContract.Model> modelProvider,
      Provider<BountyMKContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    // Stores the providers only, and none of them is called until get.
    return new BountyMKPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider);
  }

  /**
   * The returned presenter still has its error handler, app manager, list and adapter unset, so a
   * members injector must fill them before use.
   */
  public static BountyMKPresenter newBountyMKPresenter(BountyMKContract.Model model,
      BountyMKContract.View rootView) {
    return new BountyMKPresenter(model, rootView);
  }
}
