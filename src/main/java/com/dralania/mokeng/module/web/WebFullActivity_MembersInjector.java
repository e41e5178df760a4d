/*
 * Supplies a WebFullActivity with its presenter: the provider given to the constructor or to
 * create is asked for a WebFullPresenter on each injectMembers call, and the result goes to the
 * base activity's injector.
 */
package com.dralania.mokeng.module.web;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.web.di.WebFullPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFullActivity_MembersInjector implements MembersInjector<WebFullActivity> {
  private final Provider<WebFullPresenter> mPresenterProvider;

  public WebFullActivity_MembersInjector(Provider<WebFullPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebFullActivity> create(Provider<WebFullPresenter> mPresenterProvider) {
    return new WebFullActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebFullActivity instance) {
    // Only the presenter is passed on here; no other member of the activity is set.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
