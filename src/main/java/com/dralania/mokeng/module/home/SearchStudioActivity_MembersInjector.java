/*
 * Supplies SearchStudioActivity with its studio search presenter and a StudioProductAdapter. The
 * factory and the constructor just hold the two providers. injectMembers pulls one value from
 * each, routing the presenter through the shared base activity injector and the adapter through
 * injectMAdapter.
 */
package com.dralania.mokeng.module.home;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.home.di.SearchStudioPresenter;
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchStudioActivity_MembersInjector implements MembersInjector<SearchStudioActivity> {
  private final Provider<SearchStudioPresenter> mPresenterProvider;

  private final Provider<StudioProductAdapter> mAdapterProvider;

  public SearchStudioActivity_MembersInjector(Provider<SearchStudioPresenter> mPresenterProvider,
      Provider<StudioProductAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<SearchStudioActivity> create(
      Provider<SearchStudioPresenter> mPresenterProvider,
      Provider<StudioProductAdapter> mAdapterProvider) {
    return new SearchStudioActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(SearchStudioActivity instance) {
    // The presenter is set before the adapter, so the adapter provider is not asked if the
    // presenter provider throws.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMAdapter(SearchStudioActivity instance,
      StudioProductAdapter mAdapter) {
    // Direct field write with no null check.
    instance.mAdapter = mAdapter;
  }
}
