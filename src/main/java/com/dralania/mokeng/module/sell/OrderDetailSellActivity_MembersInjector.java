/*
 * Injects the presenter into an OrderDetailSellActivity. injectMembers() takes an
 * OrderDetailPresenter from the stored provider and passes it to
 * BaseActivity_MembersInjector.injectMPresenter instead of writing a field itself. create() builds
 * the injector from that provider.
 */
package com.dralania.mokeng.module.sell;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.sell.di.OrderDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailSellActivity_MembersInjector implements MembersInjector<OrderDetailSellActivity> {
  private final Provider<OrderDetailPresenter> mPresenterProvider;

  public OrderDetailSellActivity_MembersInjector(
      Provider<OrderDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OrderDetailSellActivity> create(
      Provider<OrderDetailPresenter> mPresenterProvider) {
    return new OrderDetailSellActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OrderDetailSellActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
