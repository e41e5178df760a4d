/*
 * Stores the presenter and adapter providers. Each injectMembers call writes one presenter and one
 * InteractionAdapter into the fragment, the presenter first through the framework's base-fragment
 * injector. Whether this adapter is the one the presenter holds is decided by the providers given
 * to create.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionExpertPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionExpertFragment (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionExpertFragment_MembersInjector implements MembersInjector<InteractionExpertFragment> {
  private final Provider<InteractionExpertPresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionExpertFragment_MembersInjector(Provider<InteractionExpertPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<InteractionExpertFragment> create(Provider<InteractionExpertPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionExpertFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionExpertFragment instance) {
    // Each call asks the providers again, so injecting a second fragment may yield new objects or
    // shared ones, depending on how each provider is scoped.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * A direct field write that works without a provider, and a null is stored unchanged.
   */
  public static void injectMAdapter(InteractionExpertFragment instance, InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
