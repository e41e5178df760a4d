/*
 * Builds a member injector from three providers. On injectMembers it pulls one object from each
 * provider and stores it on the fragment: the presenter through the framework's base-fragment
 * injector, then the interaction adapter and the recommend adapter. Whether a shared or a fresh
 * object comes back is up to each provider's get, so this class does no caching of its own. The
 * component also calls the static inject methods directly, bypassing the stored providers.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionCirclePresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionCircleFragment (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionCircleFragment_MembersInjector implements MembersInjector<InteractionCircleFragment> {
  private final Provider<InteractionCirclePresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> interactionAdapterProvider;

  private final Provider<CircleRecommendAdapter> recommendAdapterProvider;

  public InteractionCircleFragment_MembersInjector(Provider<InteractionCirclePresenter> mPresenterProvider, Provider<InteractionAdapter> interactionAdapterProvider, Provider<CircleRecommendAdapter> recommendAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.interactionAdapterProvider = interactionAdapterProvider;
    this.recommendAdapterProvider = recommendAdapterProvider;
  }

  public static MembersInjector<InteractionCircleFragment> create(Provider<InteractionCirclePresenter> mPresenterProvider, Provider<InteractionAdapter> interactionAdapterProvider, Provider<CircleRecommendAdapter> recommendAdapterProvider) {
    return new InteractionCircleFragment_MembersInjector(mPresenterProvider, interactionAdapterProvider, recommendAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionCircleFragment instance) {
    // Nothing here catches, so a provider that throws leaves the later fields unset.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectInteractionAdapter(instance, interactionAdapterProvider.get());
    injectRecommendAdapter(instance, recommendAdapterProvider.get());
  }

  /**
   * A plain field write with no null check, so a null adapter is stored as is.
   */
  public static void injectInteractionAdapter(InteractionCircleFragment instance, InteractionAdapter interactionAdapter) {
    instance.interactionAdapter = interactionAdapter;
  }

  public static void injectRecommendAdapter(InteractionCircleFragment instance, CircleRecommendAdapter recommendAdapter) {
    instance.recommendAdapter = recommendAdapter;
  }
}
