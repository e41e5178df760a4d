/*
 * Gives a DynamicNewVideoActivity its presenter. injectMembers reads a DynamicNewVideoPresenter
 * from the single provider stored at construction and passes it to
 * BaseActivity_MembersInjector.injectMPresenter. Unlike the edit and new activity injectors, this
 * one sets no Gson field.
 */
package com.dralania.mokeng.module.dynamic;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.dynamic.di.DynamicNewVideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewVideoActivity_MembersInjector implements MembersInjector<DynamicNewVideoActivity> {
  private final Provider<DynamicNewVideoPresenter> mPresenterProvider;

  public DynamicNewVideoActivity_MembersInjector(
      Provider<DynamicNewVideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DynamicNewVideoActivity> create(
      Provider<DynamicNewVideoPresenter> mPresenterProvider) {
    return new DynamicNewVideoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DynamicNewVideoActivity instance) {
    // A value is taken from the provider on each call, so how often a presenter is created is
    // decided by the provider's binding, not here.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
