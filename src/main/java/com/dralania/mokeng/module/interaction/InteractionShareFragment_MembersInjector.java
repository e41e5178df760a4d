/*
 * Injects the share fragment with four values taken from its providers in a fixed order: the
 * presenter, the interaction adapter, the list of InteractionInfo, then the CircleTopicAdapter2
 * topic adapter. The presenter goes through the framework's base-fragment injector. The other
 * three go through the static setters below, which assign the fields directly. The fragment's list
 * and adapter are the same objects the presenter holds only if the providers are scoped that way.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.CircleTopicAdapter2;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionSharePresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionShareFragment (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionShareFragment_MembersInjector implements MembersInjector<InteractionShareFragment> {
  private final Provider<InteractionSharePresenter> mPresenterProvider;

  private final Provider<InteractionAdapter> mAdapterProvider;

  /**
   * Provides the InteractionInfo list placed in mList, and the fragment gets the reference the
   * provider returns.
   */
  private final Provider<List<InteractionInfo>> mListProvider;

  private final Provider<CircleTopicAdapter2> mTopicAdapterProvider;

  public InteractionShareFragment_MembersInjector(Provider<InteractionSharePresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider, Provider<List<InteractionInfo>> mListProvider, Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mListProvider = mListProvider;
    this.mTopicAdapterProvider = mTopicAdapterProvider;
  }

  public static MembersInjector<InteractionShareFragment> create(Provider<InteractionSharePresenter> mPresenterProvider, Provider<InteractionAdapter> mAdapterProvider, Provider<List<InteractionInfo>> mListProvider, Provider<CircleTopicAdapter2> mTopicAdapterProvider) {
    return new InteractionShareFragment_MembersInjector(mPresenterProvider, mAdapterProvider, mListProvider, mTopicAdapterProvider);
  }

  @Override
  public void injectMembers(InteractionShareFragment instance) {
    // The assignments run in sequence with nothing caught, so a failure in any get leaves the
    // remaining fields at their prior values.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectMList(instance, mListProvider.get());
    injectMTopicAdapter(instance, mTopicAdapterProvider.get());
  }

  public static void injectMAdapter(InteractionShareFragment instance, InteractionAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * Stores the reference itself, so any change made through it is seen by every holder of the same
   * list.
   */
  public static void injectMList(InteractionShareFragment instance, List<InteractionInfo> mList) {
    instance.mList = mList;
  }

  /**
   * Assigns the topic adapter directly, and a null is stored without complaint.
   */
  public static void injectMTopicAdapter(InteractionShareFragment instance, CircleTopicAdapter2 mTopicAdapter) {
    instance.mTopicAdapter = mTopicAdapter;
  }
}
