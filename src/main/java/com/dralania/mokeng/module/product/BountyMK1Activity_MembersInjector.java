/*
 * Sets the presenter and the SKU adapter on a BountyMK1Activity from the two providers supplied at
 * construction.
 */
package com.dralania.mokeng.module.product;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter;
import com.dralania.mokeng.module.product.di.BountyMK1Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BountyMK1Activity_MembersInjector implements MembersInjector<BountyMK1Activity> {
  private final Provider<BountyMK1Presenter> mPresenterProvider;

  private final Provider<BountySku1Adapter> skuAdapterProvider;

  public BountyMK1Activity_MembersInjector(Provider<BountyMK1Presenter> mPresenterProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  /**
   * Equivalent to the constructor; the providers are not asked for anything until injectMembers
   * runs.
   */
  public static MembersInjector<BountyMK1Activity> create(
      Provider<BountyMK1Presenter> mPresenterProvider,
      Provider<BountySku1Adapter> skuAdapterProvider) {
    return new BountyMK1Activity_MembersInjector(mPresenterProvider, skuAdapterProvider);
  }

  /**
   * Sets the presenter through the base activity's injector, then the adapter. Each call asks the
   * providers anew, so unscoped providers yield fresh objects per injection.
   */
  @Override
  public void injectMembers(BountyMK1Activity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
  }

  /**
   * Static so a component can assign the adapter directly. It writes the field itself, so that
   * field must stay visible to this package.
   */
  public static void injectSkuAdapter(BountyMK1Activity instance, BountySku1Adapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }
}
