/*
 * Fills a ProtoListFragment2 with its presenter and a MallNewsAdapter1. The presenter goes into
 * the base fragment's field through the base injector; the adapter is drawn next and written by a
 * static setter that assigns a non-private field directly.
 */
package com.dralania.mokeng.module.newversion;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1;
import com.dralania.mokeng.module.newversion.di.ProtoListPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProtoListFragment2_MembersInjector
    implements MembersInjector<ProtoListFragment2> {
  private final Provider<ProtoListPresenter2> mPresenterProvider;

  private final Provider<MallNewsAdapter1> mAdapterProvider;

  public ProtoListFragment2_MembersInjector(
      Provider<ProtoListPresenter2> mPresenterProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    // Only the providers are stored; values are drawn when injectMembers runs.
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ProtoListFragment2> create(
      Provider<ProtoListPresenter2> mPresenterProvider,
      Provider<MallNewsAdapter1> mAdapterProvider) {
    return new ProtoListFragment2_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ProtoListFragment2 instance) {
    // 调用父类的注入
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Runs after the presenter is set, drawing a new value from the adapter provider on every
    // call.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Static so other code can set just the adapter field without a full injection.
   */
  public static void injectMAdapter(
      ProtoListFragment2 instance, MallNewsAdapter1 mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
