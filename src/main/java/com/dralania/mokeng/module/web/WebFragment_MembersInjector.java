/*
 * Fills in the presenter of a WebFragment: injectMembers asks the provider held since construction
 * for a WebFragmentPresenter and hands it, with the fragment, to the base fragment's injector;
 * create is a static shortcut for the constructor.
 */
package com.dralania.mokeng.module.web;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.module.web.di.WebFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<WebFragmentPresenter> mPresenterProvider;

  public WebFragment_MembersInjector(Provider<WebFragmentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WebFragment> create(Provider<WebFragmentPresenter> mPresenterProvider) {
    return new WebFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    // The provider is queried at each injection, not when this injector is built.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
