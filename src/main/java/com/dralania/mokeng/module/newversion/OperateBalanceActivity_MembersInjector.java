/*
 * Supplies an OperateBalanceActivity with its OperateBalancePresenter. The only member set is the
 * presenter field declared on the base activity, written through the base activity's static
 * injector rather than a setter of this class.
 */
package com.dralania.mokeng.module.newversion;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.newversion.di.OperateBalancePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperateBalanceActivity_MembersInjector
    implements MembersInjector<OperateBalanceActivity> {
  private final Provider<OperateBalancePresenter> mPresenterProvider;

  public OperateBalanceActivity_MembersInjector(
      Provider<OperateBalancePresenter> mPresenterProvider) {
    // Holds the provider without calling it; the presenter is fetched anew on each injectMembers
    // call.
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OperateBalanceActivity> create(
      Provider<OperateBalancePresenter> mPresenterProvider) {
    return new OperateBalanceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OperateBalanceActivity instance) {
    // 调用父类的注入
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
