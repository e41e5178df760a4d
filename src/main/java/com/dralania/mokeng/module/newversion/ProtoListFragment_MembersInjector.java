/*
 * Fills a ProtoListFragment with its presenter and a CommentProductAdapter. The presenter goes
 * into the base fragment's field through the base injector, then the adapter provider is called
 * and its result written by a static setter that assigns a non-private field directly.
 */
package com.dralania.mokeng.module.newversion;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProtoListFragment_MembersInjector
    implements MembersInjector<ProtoListFragment> {
  private final Provider<ProtoListPresenter> mPresenterProvider;

  private final Provider<CommentProductAdapter> mAdapterProvider;

  public ProtoListFragment_MembersInjector(
      Provider<ProtoListPresenter> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    // Stores the providers untouched; nothing is fetched until injectMembers.
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ProtoListFragment> create(
      Provider<ProtoListPresenter> mPresenterProvider,
      Provider<CommentProductAdapter> mAdapterProvider) {
    return new ProtoListFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ProtoListFragment instance) {
    // 调用父类的注入
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Set after the presenter; if the presenter's get() throws, this field is never assigned.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Static so the adapter field can be set alone, outside a full injection.
   */
  public static void injectMAdapter(
      ProtoListFragment instance, CommentProductAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
