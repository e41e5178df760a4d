/*
 * Gives a WebWithLoginActivity its presenter: injectMembers takes a WebWithLoginPresenter from the
 * provider stored at construction and passes it, together with the activity, to the base
 * activity's injector; create is a static equivalent of the constructor.
 */
package com.dralania.mokeng.module.web;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.web.di.WebWithLoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebWithLoginActivity_MembersInjector implements MembersInjector<WebWithLoginActivity> {
  private final Provider<WebWithLoginPresenter> mPresenterProvider;

  public WebWithLoginActivity_MembersInjector(Provider<WebWithLoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebWithLoginActivity> create(Provider<WebWithLoginPresenter> mPresenterProvider) {
    return new WebWithLoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebWithLoginActivity instance) {
    // The provider is called once per injection, and the presenter is the only member this
    // injector sets.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
