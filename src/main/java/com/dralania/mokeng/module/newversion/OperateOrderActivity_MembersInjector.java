/*
 * Supplies an OperateOrderActivity with its OperateOrderPresenter. The one member set is the
 * presenter field of the base activity, assigned through the base activity's static injector
 * rather than any setter defined here.
 */
package com.dralania.mokeng.module.newversion;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.newversion.di.OperateOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperateOrderActivity_MembersInjector
    implements MembersInjector<OperateOrderActivity> {
  private final Provider<OperateOrderPresenter> mPresenterProvider;

  public OperateOrderActivity_MembersInjector(
      Provider<OperateOrderPresenter> mPresenterProvider) {
    // Holds the provider only; get() is called on each injectMembers call, not at construction.
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OperateOrderActivity> create(
      Provider<OperateOrderPresenter> mPresenterProvider) {
    return new OperateOrderActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OperateOrderActivity instance) {
    // 调用父类的注入
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
