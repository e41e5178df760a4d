/*
 * Fills a want activity's presenter and adapter from two providers. injectMembers calls get on
 * each provider once per call: it hands the presenter to
 * BaseActivity_MembersInjector.injectMPresenter and stores the adapter directly in the activity's
 * field.
 */
package com.dralania.mokeng.module.mine;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.mine.adapter.WantAdapter;
import com.dralania.mokeng.module.mine.di.MineWantPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineWantActivity_MembersInjector implements MembersInjector<MineWantActivity> {
  /**
   * The providers are fixed at construction and reused for every injectMembers call.
   */
  private final Provider<MineWantPresenter> mPresenterProvider;

  private final Provider<WantAdapter> mAdapterProvider;

  public MineWantActivity_MembersInjector(Provider<MineWantPresenter> mPresenterProvider,
      Provider<WantAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * A static factory taking the same two providers as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<MineWantActivity> create(
      Provider<MineWantPresenter> mPresenterProvider, Provider<WantAdapter> mAdapterProvider) {
    return new MineWantActivity_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(MineWantActivity instance) {
    // The presenter is set before the adapter, each from a fresh get call on its provider.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so mAdapter must stay visible within this package, that is, not
   * private.
   */
  public static void injectMAdapter(MineWantActivity instance, WantAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
