/*
 * Injects the follow fragment. injectMembers takes one presenter and one InteractionAdapter from
 * the stored providers and assigns them in that order, the presenter by way of the framework's
 * base-fragment injector. This class keeps no instances itself, so whether repeated injections
 * share objects rests with the providers passed in.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionFollowPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionFollowFragment (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionFollowFragment_MembersInjector implements MembersInjector<InteractionFollowFragment> {
  private final Provider<InteractionFollowPresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  public InteractionFollowFragment_MembersInjector(Provider<InteractionFollowPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<InteractionFollowFragment> create(Provider<InteractionFollowPresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider) {
    return new InteractionFollowFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionFollowFragment instance) {
    // An exception from either get propagates, so if the adapter provider throws, the presenter is
    // already set but mAdapter is not.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Static, so a caller holding its own adapter can set the field without building this injector.
   * There is no null check.
   */
  public static void injectMAdapter(InteractionFollowFragment instance, InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
