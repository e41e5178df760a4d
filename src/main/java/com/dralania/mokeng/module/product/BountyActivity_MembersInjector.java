/*
 * Fills a BountyActivity's injected fields from three providers held since construction. The
 * presenter is passed to the shared base-activity helper, and the two list adapters are set by the
 * static methods below.
 */
package com.dralania.mokeng.module.product;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter;
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter;
import com.dralania.mokeng.module.product.di.BountyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BountyActivity_MembersInjector implements MembersInjector<BountyActivity> {
  private final Provider<BountyPresenter> mPresenterProvider;

  private final Provider<BountyLeftAdapter> leftAdapterProvider;

  private final Provider<BountyRightAdapter> rightAdapterProvider;

  public BountyActivity_MembersInjector(Provider<BountyPresenter> mPresenterProvider,
      Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.leftAdapterProvider = leftAdapterProvider;
    this.rightAdapterProvider = rightAdapterProvider;
  }

  public static MembersInjector<BountyActivity> create(
      Provider<BountyPresenter> mPresenterProvider,
      Provider<BountyLeftAdapter> leftAdapterProvider,
      Provider<BountyRightAdapter> rightAdapterProvider) {
    return new BountyActivity_MembersInjector(mPresenterProvider, leftAdapterProvider, rightAdapterProvider);
  }

  /**
   * The presenter is set first, then the adapters. Each get() runs here at injection time, not
   * when the injector was built.
   */
  @Override
  public void injectMembers(BountyActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectLeftAdapter(instance, leftAdapterProvider.get());
    injectRightAdapter(instance, rightAdapterProvider.get());
  }

  /**
   * Writes the field directly, so leftAdapter must not be private. These static setters also let a
   * caller set one field without the other providers.
   */
  public static void injectLeftAdapter(BountyActivity instance, BountyLeftAdapter leftAdapter) {
    instance.leftAdapter = leftAdapter;
  }

  public static void injectRightAdapter(BountyActivity instance, BountyRightAdapter rightAdapter) {
    instance.rightAdapter = rightAdapter;
  }
}
