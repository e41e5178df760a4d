/*
 * Holds providers for the detail activity's presenter, product adapter and product list.
 * injectMembers writes one value from each into the activity in that order, and the presenter goes
 * through the app's base-activity injector. Whether the adapter and the list are the same objects
 * the presenter receives depends on the providers passed to create, not on this class.
 */
package com.dralania.mokeng.module.interaction;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionProductAdapter;
import com.dralania.mokeng.module.interaction.di.InteractionDetailPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Sets the injected fields of InteractionDetailActivity (the form Dagger generates): the presenter through the base
 * class, then each field from its provider.
 */
public final class InteractionDetailActivity_MembersInjector implements MembersInjector<InteractionDetailActivity> {
  private final Provider<InteractionDetailPresenter> mPresenterProvider;

  private final Provider<InteractionProductAdapter> mAdapterProvider;

  /**
   * Supplies the InteractionInfo.InteractionProduct list written to mList, and the activity
   * receives whatever reference get returns.
   */
  private final Provider<List<InteractionInfo.InteractionProduct>> mListProvider;

  public InteractionDetailActivity_MembersInjector(Provider<InteractionDetailPresenter> mPresenterProvider, Provider<InteractionProductAdapter> mAdapterProvider, Provider<List<InteractionInfo.InteractionProduct>> mListProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mListProvider = mListProvider;
  }

  public static MembersInjector<InteractionDetailActivity> create(Provider<InteractionDetailPresenter> mPresenterProvider, Provider<InteractionProductAdapter> mAdapterProvider, Provider<List<InteractionInfo.InteractionProduct>> mListProvider) {
    return new InteractionDetailActivity_MembersInjector(mPresenterProvider, mAdapterProvider, mListProvider);
  }

  @Override
  public void injectMembers(InteractionDetailActivity instance) {
    // Nothing catches here, so a provider that throws leaves the later fields unset.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectMList(instance, mListProvider.get());
  }

  public static void injectMAdapter(InteractionDetailActivity instance, InteractionProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * No check beyond the generic type, so a null list is stored as is.
   */
  public static void injectMList(InteractionDetailActivity instance, List<InteractionInfo.InteractionProduct> mList) {
    instance.mList = mList;
  }
}
