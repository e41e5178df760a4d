/*
 * Fills the four injectable fields of an existing AddressPickPresenter: error handler, app
 * manager, address list and adapter. injectMembers reads each provider once and hands the value to
 * a static setter that writes the field directly, so those fields must be visible within this
 * package. AddressPickPresenter_FactoryFactory calls the same setters after it constructs the
 * presenter, so both paths assign the fields in the same order.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AddressPickPresenter_MembersInjector
    implements MembersInjector<AddressPickPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<AddressInfo>> mListProvider;

  private final Provider<AddressPickAdapter> mAdapterProvider;

  public AddressPickPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<AddressPickPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<AddressInfo>> mListProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    return new AddressPickPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Order is error handler, app manager, list, adapter. Providers are queried only now, so if a
   * later provider throws, the fields assigned before it keep their new values.
   */
  @Override
  public void injectMembers(AddressPickPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Plain assignment with no null check. Passing null overwrites whatever handler was there.
   */
  public static void injectMErrorHandler(AddressPickPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(AddressPickPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the reference itself, so the presenter and any other holder of this list see the same
   * contents.
   */
  public static void injectMList(AddressPickPresenter instance, List<AddressInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(AddressPickPresenter instance, AddressPickAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
