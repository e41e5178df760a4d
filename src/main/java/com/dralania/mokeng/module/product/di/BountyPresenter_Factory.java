/*
 * Builds a BountyPresenter from eight providers. The model and view go to the constructor. The
 * error handler, app manager, left and right lists and left and right adapters are then assigned
 * through BountyPresenter_MembersInjector's static methods. get() calls every provider once per
 * presenter, so whether lists and adapters are shared with other consumers depends on the
 * providers given to create. DaggerBountyComponent gives memoizing DoubleCheck providers.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.LuckRecord;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter;
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BountyPresenter_Factory implements Factory<BountyPresenter> {
  private final Provider<BountyContract.Model> modelProvider;

  private final Provider<BountyContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountyLeftAdapter> leftAdapterProvider;

  private final Provider<List<LuckRecord>> rightListProvider;

  private final Provider<BountyRightAdapter> rightAdapterProvider;

  public BountyPresenter_Factory(Provider<BountyContract.Model> modelProvider,
      Provider<BountyContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider, Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<List<LuckRecord>> rightListProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.leftListProvider = leftListProvider;
    this.leftAdapterProvider = leftAdapterProvider;
    this.rightListProvider = rightListProvider;
    this.rightAdapterProvider = rightAdapterProvider;
  }

  @Override
  public BountyPresenter get() {
    // Constructor injection runs first, so the six field values below have not yet been assigned
    // while the BountyPresenter constructor executes. The constructor must not depend on them.
    BountyPresenter instance = new BountyPresenter(modelProvider.get(), rootViewProvider.get());
    BountyPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    BountyPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // The list and adapter come from separate providers. In DaggerBountyComponent the adapter
    // provider was built over this same memoized list provider, so leftList is the very list that
    // was passed to provideAdapter.
    BountyPresenter_MembersInjector.injectLeftList(instance, leftListProvider.get());
    BountyPresenter_MembersInjector.injectLeftAdapter(instance, leftAdapterProvider.get());
    BountyPresenter_MembersInjector.injectRightList(instance, rightListProvider.get());
    BountyPresenter_MembersInjector.injectRightAdapter(instance, rightAdapterProvider.get());
    // If any provider throws, no presenter is returned. Fields assigned before the failure stay
    // set on an object nobody receives.
    return instance;
  }

  public static BountyPresenter_Factory create(
      Provider<BountyContract.Model> modelProvider,
      Provider<BountyContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<LuckType>> leftListProvider, Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<List<LuckRecord>> rightListProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    return new BountyPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, leftListProvider, leftAdapterProvider, rightListProvider, rightAdapterProvider);
  }

  /**
   * Builds a presenter from the constructor arguments only. Unlike get(), it leaves all six field
   * dependencies unassigned, so a caller must fill them, for example with
   * BountyPresenter_MembersInjector.
   */
  public static BountyPresenter newBountyPresenter(BountyContract.Model model,
      BountyContract.View rootView) {
    return new BountyPresenter(model, rootView);
  }
}
