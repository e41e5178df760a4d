package com.dralania.mokeng.module.buy;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter;
import com.dralania.mokeng.module.buy.di.OrderFastPayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the presenter through BaseActivity_MembersInjector and the adapter locally (mAdapter is
 * a @JvmField, so it is written directly).
 */
public final class OrderFastPayActivity_MembersInjector implements MembersInjector<OrderFastPayActivity> {
  private final Provider<OrderFastPayPresenter> mPresenterProvider;

  private final Provider<OrderFastPayAdapter> mAdapterProvider;

  public OrderFastPayActivity_MembersInjector(
      Provider<OrderFastPayPresenter> mPresenterProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<OrderFastPayActivity> create(
      Provider<OrderFastPayPresenter> mPresenterProvider,
      Provider<OrderFastPayAdapter> mAdapterProvider) {
    return new OrderFastPayActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(OrderFastPayActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMAdapter(OrderFastPayActivity instance, OrderFastPayAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
