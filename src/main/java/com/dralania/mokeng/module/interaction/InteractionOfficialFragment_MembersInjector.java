/*
 * Injects the official fragment. Each injectMembers call draws a presenter and then an
 * InteractionAdapter from the providers captured at construction, the presenter through the
 * framework's base-fragment injector. Any sharing of the adapter with the presenter, or across
 * fragments, comes from how those providers are scoped.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionOfficialPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionOfficialFragment (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionOfficialFragment_MembersInjector implements MembersInjector<InteractionOfficialFragment> {
  private final Provider<InteractionOfficialPresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionOfficialFragment_MembersInjector(Provider<InteractionOfficialPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<InteractionOfficialFragment> create(Provider<InteractionOfficialPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionOfficialFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionOfficialFragment instance) {
    // The presenter is written before the adapter, and an exception from the adapter provider
    // leaves mAdapter unassigned after the presenter is already in place.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns the reference as given, with no null check, and is also callable without an injector
   * instance.
   */
  public static void injectMAdapter(InteractionOfficialFragment instance, InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
