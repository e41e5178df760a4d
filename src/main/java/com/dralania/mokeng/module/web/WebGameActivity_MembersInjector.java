/*
 * Supplies a WebGameActivity with its presenter: on each injectMembers call the stored provider
 * yields a WebGamePresenter, which is passed with the activity to the base activity's injector;
 * create simply wraps the constructor.
 */
package com.dralania.mokeng.module.web;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.web.di.WebGamePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebGameActivity_MembersInjector implements MembersInjector<WebGameActivity> {
  private final Provider<WebGamePresenter> mPresenterProvider;

  public WebGameActivity_MembersInjector(Provider<WebGamePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebGameActivity> create(Provider<WebGamePresenter> mPresenterProvider) {
    return new WebGameActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebGameActivity instance) {
    // The provider is read here rather than at construction, so each injection takes its current
    // value.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
