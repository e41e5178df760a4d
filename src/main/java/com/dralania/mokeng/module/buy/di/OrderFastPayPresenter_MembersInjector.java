/*
 * Sets the four field dependencies of an OrderFastPayPresenter. injectMembers takes one value from
 * each of the error handler, app manager, list and adapter providers and writes it through a
 * static setter, and the presenter factory reuses those setters after construction. The setters
 * assign the fields directly without checks, so a null from a provider is stored as is. Calling
 * injectMembers again replaces all four fields.
 */
package com.dralania.mokeng.module.buy.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.OrderMergeInfo;
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OrderFastPayPresenter_MembersInjector implements MembersInjector<OrderFastPayPresenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<OrderMergeInfo>> mListProvider;

  private final Provider<OrderFastPayAdapter> mAdapterProvider;

  public OrderFastPayPresenter_MembersInjector(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<OrderMergeInfo>> mListProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<OrderFastPayPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<OrderMergeInfo>> mListProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    return new OrderFastPayPresenter_MembersInjector(
        mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * The injection order is error handler, app manager, list, then adapter. The list and adapter
   * come from separate get calls, so the adapter's data is this same list only when both were
   * built from one shared list instance.
   */
  @Override
  public void injectMembers(OrderFastPayPresenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMList(instance, mListProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMErrorHandler(OrderFastPayPresenter instance,
      RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(OrderFastPayPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  /**
   * mList and mAdapter are assigned independently, and nothing here ties the adapter to this list.
   */
  public static void injectMList(OrderFastPayPresenter instance, List<OrderMergeInfo> mList) {
    instance.mList = mList;
  }

  public static void injectMAdapter(OrderFastPayPresenter instance, OrderFastPayAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
