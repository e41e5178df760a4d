/*
 * Fills the five injectable fields of an existing StudioHomePresenter. injectMembers takes one
 * value from each held provider and passes it to the matching static setter, in the order error
 * handler, app manager, list, tag adapter, more-tag adapter. The static setters assign the field
 * directly, with no check, so they overwrite whatever the presenter held. They can also be called
 * on their own, as StudioHomePresenter_Factory does after it constructs a presenter.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter;
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class StudioHomePresenter_MembersInjector implements MembersInjector<StudioHomePresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioSeries.RecordsBean>> mListProvider;

  private final Provider<StudioTagAdapter> mAdapterProvider;

  private final Provider<StudioTagMoreAdapter> mMoreAdapterProvider;

  public StudioHomePresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<StudioTagAdapter> mAdapterProvider,
      Provider<StudioTagMoreAdapter> mMoreAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mMoreAdapterProvider = mMoreAdapterProvider;
  }

  public static MembersInjector<StudioHomePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<StudioTagAdapter> mAdapterProvider,
      Provider<StudioTagMoreAdapter> mMoreAdapterProvider) {
    // Only stores the providers; nothing is fetched until injectMembers runs.
    return new StudioHomePresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider, mMoreAdapterProvider);
  }

  @Override
  public void injectMembers(StudioHomePresenter instance) {
    // Calling injectMembers a second time fetches fresh values and replaces the earlier ones.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectMMoreAdapter(instance, mMoreAdapterProvider.get());
  }

  public static void injectMErrorHandler(StudioHomePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(StudioHomePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMList(StudioHomePresenter instance,
      List<StudioSeries.RecordsBean> mList) {
    // Stores the reference itself, so changes made to that list through any other holder are seen
    // by the presenter.
    instance.mList = mList;
  }

  public static void injectMAdapter(StudioHomePresenter instance, StudioTagAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectMMoreAdapter(StudioHomePresenter instance,
      StudioTagMoreAdapter mMoreAdapter) {
    instance.mMoreAdapter = mMoreAdapter;
  }
}
