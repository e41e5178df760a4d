/*
 * Injects only the presenter into a BuyDemandOrderActivity. The presenter is fetched from its
 * provider and set through the shared base-activity setter.
 */
package com.dralania.mokeng.module.mine;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.di.BuyDemandOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyDemandOrderActivity_MembersInjector implements MembersInjector<BuyDemandOrderActivity> {
  private final Provider<BuyDemandOrderPresenter> mPresenterProvider;

  public BuyDemandOrderActivity_MembersInjector(
      Provider<BuyDemandOrderPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BuyDemandOrderActivity> create(
      Provider<BuyDemandOrderPresenter> mPresenterProvider) {
    return new BuyDemandOrderActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BuyDemandOrderActivity instance) {
    // Has no fields of its own to fill, so the base injector's setter is the only step. Each
    // injectMembers call asks the provider again.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
