/*
 * Sets two fields of an AddressPickActivity from Dagger providers. The presenter is set through
 * the shared BaseActivity_MembersInjector setter, and the address adapter through a local static
 * setter. injectMembers fetches the presenter first and then the adapter, with one get call each.
 */
package com.dralania.mokeng.module.mine;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter;
import com.dralania.mokeng.module.mine.di.AddressPickPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressPickActivity_MembersInjector implements MembersInjector<AddressPickActivity> {
  private final Provider<AddressPickPresenter> mPresenterProvider;

  private final Provider<AddressPickAdapter> mAdapterProvider;

  public AddressPickActivity_MembersInjector(Provider<AddressPickPresenter> mPresenterProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<AddressPickActivity> create(
      Provider<AddressPickPresenter> mPresenterProvider,
      Provider<AddressPickAdapter> mAdapterProvider) {
    return new AddressPickActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(AddressPickActivity instance) {
    // Sets mPresenter through the base activity injector's setter rather than writing the field
    // directly here.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Stores the adapter exactly as given, null included. It can be called alone to set the adapter
   * without a provider.
   */
  public static void injectMAdapter(AddressPickActivity instance, AddressPickAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
