/*
 * Writes four fields of an AgentHomePresenter: the error handler, app manager, RecordsBean list
 * and tag adapter. injectMembers fetches each value from its provider and passes it to the
 * matching static setter. AgentHomePresenter_Factory calls those same setters directly after
 * constructing the presenter, so both paths assign the same fields in the same order.
 */
package com.dralania.mokeng.module.agent.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AgentHomePresenter_MembersInjector implements MembersInjector<AgentHomePresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<StudioSeries.RecordsBean>> mListProvider;

  private final Provider<AgentTagAdapter> mAdapterProvider;

  public AgentHomePresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider, Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<AgentHomePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider,
      Provider<List<StudioSeries.RecordsBean>> mListProvider,
      Provider<AgentTagAdapter> mAdapterProvider) {
    return new AgentHomePresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(AgentHomePresenter instance) {
    // The order follows the field list. Each setter is a plain assignment with no null check, so a
    // provider that returns null leaves that field null.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(AgentHomePresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(AgentHomePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * The list reference itself is stored, not a copy, so changes made through the presenter's mList
   * are seen by anything else holding the same list.
   */
  public static void injectMList(AgentHomePresenter instance,
      List<StudioSeries.RecordsBean> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(AgentHomePresenter instance, AgentTagAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
