/*
 * Fills the four injectable fields of an existing MineAddressPresenter: error handler, app
 * manager, address list and adapter. injectMembers reads each provider once and passes the value
 * to a static setter that writes the field directly, so the fields must be reachable within this
 * package. MineAddressPresenter_Factory calls the same setters after construction, so both paths
 * assign the fields in the same order.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineAddressPresenter_MembersInjector
    implements MembersInjector<MineAddressPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<AddressInfo>> mListProvider;

  private final Provider<MineAddressAdapter> mAdapterProvider;

  public MineAddressPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<MineAddressPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    return new MineAddressPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MineAddressPresenter instance) {
    // Order is error handler, app manager, list, adapter. Providers are queried only now, so if a
    // later provider throws, the fields set before it stay assigned.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Plain assignment with no null check. Null overwrites any existing handler.
   */
  public static void injectMErrorHandler(MineAddressPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MineAddressPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the reference itself, so the presenter and other holders of this list see the same
   * contents.
   */
  public static void injectMList(MineAddressPresenter instance, List<AddressInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(MineAddressPresenter instance, MineAddressAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
