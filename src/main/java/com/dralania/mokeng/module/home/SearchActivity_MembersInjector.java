/*
 * Fills a SearchActivity's injected fields from two providers, one for the search presenter and
 * one for the comment product adapter. create and the constructor only store the providers;
 * injectMembers reads each provider once, passing the presenter to the base activity's injector
 * and the adapter to injectMAdapter.
 */
package com.dralania.mokeng.module.home;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.home.di.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchPresenter> mPresenterProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  public SearchActivity_MembersInjector(Provider<SearchPresenter> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchPresenter> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    return new SearchActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Writes the field directly, so mAdapter must stay non-private and visible from this package.
   */
  public static void injectMAdapter(SearchActivity instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
