/*
 * Creates OrderFastPayPresenter instances for Dagger. The model and view go to the constructor,
 * then the error handler, app manager, order list and adapter are set as fields through
 * OrderFastPayPresenter_MembersInjector. The adapter binding is itself built over a list, so the
 * presenter's mList and the adapter's data are one object only if the list provider hands back a
 * shared instance. Each get asks every provider once.
 */
package com.dralania.mokeng.module.buy.di;

import com.jess.arms.integration.AppManager;
import com.dralania.mokeng.app.data.entity.OrderMergeInfo;
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class OrderFastPayPresenter_Factory implements Factory<OrderFastPayPresenter> {
  private final Provider<OrderFastPayContract.Model> modelProvider;

  private final Provider<OrderFastPayContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<List<OrderMergeInfo>> mListProvider;

  private final Provider<OrderFastPayAdapter> mAdapterProvider;

  public OrderFastPayPresenter_Factory(
      Provider<OrderFastPayContract.Model> modelProvider,
      Provider<OrderFastPayContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<OrderMergeInfo>> mListProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mListProvider = mListProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public OrderFastPayPresenter get() {
    OrderFastPayPresenter instance = new OrderFastPayPresenter(
        modelProvider.get(), rootViewProvider.get());
    OrderFastPayPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    OrderFastPayPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // mList is set before mAdapter, but both are injected only after the constructor returns, so
    // the constructor can use neither.
    OrderFastPayPresenter_MembersInjector.injectMList(instance, mListProvider.get());
    OrderFastPayPresenter_MembersInjector.injectMAdapter(instance, mAdapterProvider.get());
    return instance;
  }

  public static OrderFastPayPresenter_Factory create(
      Provider<OrderFastPayContract.Model> modelProvider,
      Provider<OrderFastPayContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<List<OrderMergeInfo>> mListProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    return new OrderFastPayPresenter_Factory(
        modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mListProvider, mAdapterProvider);
  }

  /**
   * Constructs a presenter without the four field dependencies, which are not set here.
   */
  public static OrderFastPayPresenter newOrderFastPayPresenter(OrderFastPayContract.Model model,
      OrderFastPayContract.View rootView) {
    return new OrderFastPayPresenter(model, rootView);
  }
}
