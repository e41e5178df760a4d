/*
 * Assigns the error handler, app manager, TransferInfo list and TransferPickAdapter into an
 * already built TransferPickPresenter. injectMembers takes each value from its own provider and
 * hands it to a static setter. TransferPickPresenter_Factory calls those same setters right after
 * construction. Since the assignments are made directly from this package, the presenter's fields
 * must not be private.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.TransferInfo;
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class TransferPickPresenter_MembersInjector implements MembersInjector<TransferPickPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<TransferInfo>> mListProvider;

  private final Provider<TransferPickAdapter> mAdapterProvider;

  /**
   * Only keeps the providers; nothing is resolved until injectMembers runs.
   */
  public TransferPickPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<TransferInfo>> mListProvider, Provider<TransferPickAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<TransferPickPresenter> create(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<List<TransferInfo>> mListProvider, Provider<TransferPickAdapter> mAdapterProvider) {
    return new TransferPickPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(TransferPickPresenter instance) {
    // Fields are set in a fixed sequence, error handler to adapter. An exception from one provider
    // leaves every later field unset.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(TransferPickPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(TransferPickPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(TransferPickPresenter instance, List<TransferInfo> mList) {
    // Stores the given list reference as is, so the presenter sees any later changes made to that
    // list.
    instance.mList = mList;
  }

  public static void injectMAdapter(TransferPickPresenter instance, TransferPickAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
