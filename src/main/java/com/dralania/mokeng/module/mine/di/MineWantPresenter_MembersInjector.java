/*
 * Fills the four field-injected members of an existing MineWantPresenter: the error handler, the
 * app manager, the history list and the WantAdapter. injectMembers takes one value from each held
 * provider and hands it to the matching static setter. MineWantPresenter_Factory calls those same
 * setters right after construction, so both routes leave the presenter in the same state. Each
 * setter writes its field directly, so the fields must stay visible from this package, and
 * renaming a field means changing its setter too.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse;
import com.dralania.mokeng.module.mine.adapter.WantAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineWantPresenter_MembersInjector implements MembersInjector<MineWantPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<HistoryBrowse>> mListProvider;

  private final Provider<WantAdapter> mAdapterProvider;

  public MineWantPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<HistoryBrowse>> mListProvider,
      Provider<WantAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<MineWantPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<HistoryBrowse>> mListProvider,
      Provider<WantAdapter> mAdapterProvider) {
    return new MineWantPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MineWantPresenter instance) {
    // Fields are set in the order error handler, app manager, list, then adapter. If a provider
    // throws, the fields after it stay unset.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(
      MineWantPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(MineWantPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * Stores the reference it is given without copying, so later changes to that list are seen
   * through the presenter.
   */
  public static void injectMList(
      MineWantPresenter instance, List<HistoryBrowse> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(MineWantPresenter instance, WantAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
