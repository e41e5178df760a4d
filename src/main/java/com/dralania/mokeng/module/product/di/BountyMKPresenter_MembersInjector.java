/*
 * Fills the four injectable fields of an existing BountyMKPresenter: the error handler, the app
 * manager, the LuckType list and the BountySkuAdapter. injectMembers resolves each provider in
 * declaration order and passes the value to a static setter that assigns the field directly.
 * BountyMKPresenter_Factory calls the same setters right after construction, so both paths set
 * identical fields.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyMKPresenter_MembersInjector implements MembersInjector<BountyMKPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter> skuAdapterProvider;

  public BountyMKPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  public static MembersInjector<BountyMKPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    // Providers are only stored here and are first resolved when injectMembers runs.
    return new BountyMKPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, leftListProvider, skuAdapterProvider);
  }

  /**
   * Each call fetches every provider anew, so a second injection replaces all four fields.
   */
  @Override
  public void injectMembers(BountyMKPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
  }

  /**
   * Direct assignment with no null check, so a null handler leaves the field null.
   */
  public static void injectMErrorHandler(BountyMKPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyMKPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Keeps the given list reference rather than a copy, so later changes to that list show through
   * the presenter's field.
   */
  public static void injectLeftList(BountyMKPresenter instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMKPresenter instance, BountySkuAdapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }
}
