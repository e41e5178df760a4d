/*
 * Fills the two injected fields of an InteractionCircleDetailActivity from the providers passed to
 * create(). injectMembers() reads the presenter first and stores it through
 * BaseActivity_MembersInjector, then reads the adapter and assigns it with injectMAdapter(). Each
 * call runs get() on both providers again, so whether two activities share a presenter or adapter
 * depends only on those providers.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionCircleDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionCircleDetailActivity (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionCircleDetailActivity_MembersInjector implements MembersInjector<InteractionCircleDetailActivity> {
  private final Provider<InteractionCircleDetailPresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionCircleDetailActivity_MembersInjector(Provider<InteractionCircleDetailPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<InteractionCircleDetailActivity> create(Provider<InteractionCircleDetailPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionCircleDetailActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionCircleDetailActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * This method is static, so a component can set the adapter without building this injector. It
   * writes the field directly with no null check.
   */
  public static void injectMAdapter(InteractionCircleDetailActivity instance, InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
