/*
 * Injects a single presenter into a MineEditActivity. It fetches the presenter from its provider
 * and sets it through the shared base-activity setter.
 */
package com.dralania.mokeng.module.mine;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.di.MineEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineEditActivity_MembersInjector implements MembersInjector<MineEditActivity> {
  private final Provider<MineEditPresenter> mPresenterProvider;

  public MineEditActivity_MembersInjector(Provider<MineEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MineEditActivity> create(
      Provider<MineEditPresenter> mPresenterProvider) {
    return new MineEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MineEditActivity instance) {
    // The base injector's setter fills mPresenter. This class has no other fields to inject.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
