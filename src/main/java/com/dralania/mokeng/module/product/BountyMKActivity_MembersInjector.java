/*
 * Injects a BountyMKActivity's presenter, through the base-activity helper, and its sku adapter
 * from two providers stored at construction. A value is fetched from each provider on every
 * injectMembers call, presenter first.
 */
package com.dralania.mokeng.module.product;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter;
import com.dralania.mokeng.module.product.di.BountyMKPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BountyMKActivity_MembersInjector implements MembersInjector<BountyMKActivity> {
  private final Provider<BountyMKPresenter> mPresenterProvider;

  private final Provider<BountySkuAdapter> skuAdapterProvider;

  public BountyMKActivity_MembersInjector(Provider<BountyMKPresenter> mPresenterProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.skuAdapterProvider = skuAdapterProvider;
  }

  public static MembersInjector<BountyMKActivity> create(
      Provider<BountyMKPresenter> mPresenterProvider,
      Provider<BountySkuAdapter> skuAdapterProvider) {
    return new BountyMKActivity_MembersInjector(mPresenterProvider, skuAdapterProvider);
  }

  @Override
  public void injectMembers(BountyMKActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so skuAdapter must not be private. A caller can use this to set
   * the adapter alone.
   */
  public static void injectSkuAdapter(BountyMKActivity instance, BountySkuAdapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }
}
