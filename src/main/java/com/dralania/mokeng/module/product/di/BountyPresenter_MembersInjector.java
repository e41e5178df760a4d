/*
 * Fills the six field dependencies of an existing BountyPresenter: error handler, app manager, the
 * LuckType and LuckRecord lists, and the left and right adapters. injectMembers pulls each value
 * from a stored Provider. Each static inject method stores one value the caller already holds.
 * BountyPresenter_Factory calls the static methods directly after construction. Because fields are
 * written by direct access from this package, they must not be private in BountyPresenter.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckRecord;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter;
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyPresenter_MembersInjector implements MembersInjector<BountyPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountyLeftAdapter> leftAdapterProvider;

  private final Provider<List<LuckRecord>> rightListProvider;

  private final Provider<BountyRightAdapter> rightAdapterProvider;

  public BountyPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<List<LuckType>> leftListProvider,
      Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<List<LuckRecord>> rightListProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.leftAdapterProvider = leftAdapterProvider;
    this.rightListProvider = rightListProvider;
    this.rightAdapterProvider = rightAdapterProvider;
  }

  /**
   * Only stores the providers. Nothing is fetched until injectMembers runs, and each run fetches
   * fresh values unless the providers memoize.
   */
  public static MembersInjector<BountyPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider, Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<List<LuckRecord>> rightListProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    return new BountyPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, leftListProvider, leftAdapterProvider, rightListProvider, rightAdapterProvider);
  }

  @Override
  public void injectMembers(BountyPresenter instance) {
    // Fields are set in a fixed order, one provider call each. If a provider throws, the earlier
    // fields keep their new values and the later ones are left unchanged.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectLeftAdapter(instance, leftAdapterProvider.get());
    injectRightList(instance, rightListProvider.get());
    injectRightAdapter(instance, rightAdapterProvider.get());
  }

  /**
   * A plain field store with no null check, so a null argument is written as is and overwrites any
   * earlier value.
   */
  public static void injectMErrorHandler(BountyPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(BountyPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The presenter keeps the reference it is given rather than a copy. Changes made through the
   * same list elsewhere, such as by a memoized provider's other consumers, are visible here.
   */
  public static void injectLeftList(BountyPresenter instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectLeftAdapter(BountyPresenter instance, BountyLeftAdapter leftAdapter) {
    instance.leftAdapter = leftAdapter;
  }

  public static void injectRightList(BountyPresenter instance, List<LuckRecord> rightList) {
    instance.rightList = rightList;
  }

  public static void injectRightAdapter(BountyPresenter instance, BountyRightAdapter rightAdapter) {
    instance.rightAdapter = rightAdapter;
  }
}
