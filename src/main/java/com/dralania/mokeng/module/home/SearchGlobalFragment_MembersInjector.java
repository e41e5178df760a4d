/*
 * Injects a SearchGlobalFragment with its presenter and six list adapters, each from its own
 * provider. create and the constructor only keep the seven providers. injectMembers then asks each
 * provider once, in field order, and hands the presenter to the library's base fragment injector
 * and each adapter to its own static setter. The setters assign package-visible fields directly,
 * so each can also be called on its own.
 */
package com.dralania.mokeng.module.home;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter;
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter;
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter;
import com.dralania.mokeng.module.home.di.SearchGlobalPresenter;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1;
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchGlobalFragment_MembersInjector implements MembersInjector<SearchGlobalFragment> {
  /**
   * Supplies the presenter, which is set through BaseFragment_MembersInjector rather than through
   * a setter in this class.
   */
  private final Provider<SearchGlobalPresenter> mPresenterProvider;

  /**
   * Adapter providers; whether each get returns a new or a shared instance depends on how the
   * binding is scoped.
   */
  private final Provider<ExpertAdapter> mUserAdapterProvider;

  private final Provider<InteractionAdapter3> mInteractionAdapterProvider;

  private final Provider<CircleRecommendAdapter1> mCircleAdapterProvider;

  private final Provider<SearchStudioAdapter> mStudioAdapterProvider;

  private final Provider<SearchAgentAdapter> mAgentAdapterProvider;

  private final Provider<SearchLuckAdapter> mLuckAdapterProvider;

  /**
   * Stores the providers without calling them, so nothing is created until injectMembers runs.
   */
  public SearchGlobalFragment_MembersInjector(Provider<SearchGlobalPresenter> mPresenterProvider,
      Provider<ExpertAdapter> mUserAdapterProvider,
      Provider<InteractionAdapter3> mInteractionAdapterProvider,
      Provider<CircleRecommendAdapter1> mCircleAdapterProvider,
      Provider<SearchStudioAdapter> mStudioAdapterProvider,
      Provider<SearchAgentAdapter> mAgentAdapterProvider,
      Provider<SearchLuckAdapter> mLuckAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUserAdapterProvider = mUserAdapterProvider;
    this.mInteractionAdapterProvider = mInteractionAdapterProvider;
    this.mCircleAdapterProvider = mCircleAdapterProvider;
    this.mStudioAdapterProvider = mStudioAdapterProvider;
    this.mAgentAdapterProvider = mAgentAdapterProvider;
    this.mLuckAdapterProvider = mLuckAdapterProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it takes the providers in the same
   * order as the fields.
   */
  public static MembersInjector<SearchGlobalFragment> create(
      Provider<SearchGlobalPresenter> mPresenterProvider,
      Provider<ExpertAdapter> mUserAdapterProvider,
      Provider<InteractionAdapter3> mInteractionAdapterProvider,
      Provider<CircleRecommendAdapter1> mCircleAdapterProvider,
      Provider<SearchStudioAdapter> mStudioAdapterProvider,
      Provider<SearchAgentAdapter> mAgentAdapterProvider,
      Provider<SearchLuckAdapter> mLuckAdapterProvider) {
    return new SearchGlobalFragment_MembersInjector(mPresenterProvider, mUserAdapterProvider, mInteractionAdapterProvider, mCircleAdapterProvider, mStudioAdapterProvider, mAgentAdapterProvider, mLuckAdapterProvider);
  }

  @Override
  public void injectMembers(SearchGlobalFragment instance) {
    // The presenter is injected first, then the adapters in declaration order; if a provider
    // throws, the later fields stay unset.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMUserAdapter(instance, mUserAdapterProvider.get());
    // Calling injectMembers again queries every provider again and overwrites each field.
    injectMInteractionAdapter(instance, mInteractionAdapterProvider.get());
    injectMCircleAdapter(instance, mCircleAdapterProvider.get());
    injectMStudioAdapter(instance, mStudioAdapterProvider.get());
    injectMAgentAdapter(instance, mAgentAdapterProvider.get());
    injectMLuckAdapter(instance, mLuckAdapterProvider.get());
  }

  /**
   * Each setter below writes one field with no null check, so a null argument is stored unchanged.
   */
  public static void injectMUserAdapter(SearchGlobalFragment instance,
      ExpertAdapter mUserAdapter) {
    instance.mUserAdapter = mUserAdapter;
  }

  public static void injectMInteractionAdapter(SearchGlobalFragment instance,
      InteractionAdapter3 mInteractionAdapter) {
    instance.mInteractionAdapter = mInteractionAdapter;
  }

  public static void injectMCircleAdapter(SearchGlobalFragment instance,
      CircleRecommendAdapter1 mCircleAdapter) {
    instance.mCircleAdapter = mCircleAdapter;
  }

  public static void injectMStudioAdapter(SearchGlobalFragment instance,
      SearchStudioAdapter mStudioAdapter) {
    // Like the other setters, this assignment needs the field to be non-private and in the same
    // package.
    instance.mStudioAdapter = mStudioAdapter;
  }

  public static void injectMAgentAdapter(SearchGlobalFragment instance,
      SearchAgentAdapter mAgentAdapter) {
    instance.mAgentAdapter = mAgentAdapter;
  }

  /**
   * This setter runs last, so mLuckAdapter is set only after all earlier providers succeed.
   */
  public static void injectMLuckAdapter(SearchGlobalFragment instance,
      SearchLuckAdapter mLuckAdapter) {
    instance.mLuckAdapter = mLuckAdapter;
  }
}
