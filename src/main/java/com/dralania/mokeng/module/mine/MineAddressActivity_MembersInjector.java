/*
 * Fills a MineAddressActivity's presenter and address adapter from two Dagger providers. The
 * presenter is written through the base activity injector and the adapter through this class's own
 * static setter. injectMembers always sets the presenter before the adapter.
 */
package com.dralania.mokeng.module.mine;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter;
import com.dralania.mokeng.module.mine.di.MineAddressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineAddressActivity_MembersInjector implements MembersInjector<MineAddressActivity> {
  private final Provider<MineAddressPresenter> mPresenterProvider;

  private final Provider<MineAddressAdapter> mAdapterProvider;

  public MineAddressActivity_MembersInjector(
      Provider<MineAddressPresenter> mPresenterProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<MineAddressActivity> create(
      Provider<MineAddressPresenter> mPresenterProvider,
      Provider<MineAddressAdapter> mAdapterProvider) {
    return new MineAddressActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MineAddressActivity instance) {
    // Sets the presenter through BaseActivity_MembersInjector's setter rather than writing
    // mPresenter directly here.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * No null check is made; a null adapter from the provider is stored as is. This setter can be
   * used alone without a provider.
   */
  public static void injectMAdapter(MineAddressActivity instance, MineAddressAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
