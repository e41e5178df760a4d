/*
 * Supplies a MemberChooseActivity with its presenter and member adapter. injectMembers first
 * passes the presenter to BaseActivity_MembersInjector, then the adapter to injectMAdapter. It
 * calls get() on each provider at that moment.
 */
package com.dralania.mokeng.module.rc;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.rc.adapter.MemberAdapter;
import com.dralania.mokeng.module.rc.di.MemberChoosePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of MemberChooseActivity (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class MemberChooseActivity_MembersInjector implements MembersInjector<MemberChooseActivity> {
  private final Provider<MemberChoosePresenter> mPresenterProvider;

  private final Provider<MemberAdapter> mAdapterProvider;

  /**
   * Stores only the providers; the objects are requested when injectMembers is called.
   */
  public MemberChooseActivity_MembersInjector(Provider<MemberChoosePresenter> mPresenterProvider, Provider<MemberAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * Same result as calling the constructor with these two providers.
   */
  public static MembersInjector<MemberChooseActivity> create(Provider<MemberChoosePresenter> mPresenterProvider, Provider<MemberAdapter> mAdapterProvider) {
    return new MemberChooseActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MemberChooseActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns mAdapter directly and is static, so callers can set the field without building an
   * injector.
   */
  public static void injectMAdapter(MemberChooseActivity instance, MemberAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
