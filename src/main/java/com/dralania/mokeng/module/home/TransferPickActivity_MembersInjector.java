/*
 * Injects TransferPickActivity with a TransferPickPresenter and a TransferPickAdapter taken from
 * two providers. Nothing is requested at construction. Each injectMembers call requests one
 * presenter and one adapter, passing the first to the base activity injector and assigning the
 * second through injectMAdapter.
 */
package com.dralania.mokeng.module.home;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.home.adapter.TransferPickAdapter;
import com.dralania.mokeng.module.home.di.TransferPickPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferPickActivity_MembersInjector implements MembersInjector<TransferPickActivity> {
  private final Provider<TransferPickPresenter> mPresenterProvider;

  private final Provider<TransferPickAdapter> mAdapterProvider;

  public TransferPickActivity_MembersInjector(Provider<TransferPickPresenter> mPresenterProvider,
      Provider<TransferPickAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<TransferPickActivity> create(
      Provider<TransferPickPresenter> mPresenterProvider,
      Provider<TransferPickAdapter> mAdapterProvider) {
    return new TransferPickActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(TransferPickActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    // Runs after the presenter is injected; whether it gets a fresh adapter each time depends on
    // the provider's scope.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMAdapter(TransferPickActivity instance, TransferPickAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
