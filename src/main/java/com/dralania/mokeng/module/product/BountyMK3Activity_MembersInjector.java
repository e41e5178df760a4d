/*
 * Sets the presenter and four more fields of a BountyMK3Activity from five providers stored at
 * construction. injectMembers pulls one value from each provider in a fixed order: the presenter
 * through the base-activity helper, then the sku adapter, record adapter, pit list and pit
 * adapter. Each static inject method assigns a single field directly and can be called on its own.
 */
package com.dralania.mokeng.module.product;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1;
import com.dralania.mokeng.module.product.di.BountyMK2Presenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class BountyMK3Activity_MembersInjector implements MembersInjector<BountyMK3Activity> {
  private final Provider<BountyMK2Presenter> mPresenterProvider;

  private final Provider<BountySkuAdapter1> skuAdapterProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  /**
   * Bound as a plain List of PitInfo, so this provider is matched by that generic type rather than
   * by an adapter class.
   */
  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter> pitAdapterProvider;

  public BountyMK3Activity_MembersInjector(Provider<BountyMK2Presenter> mPresenterProvider,
      Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.pitListProvider = pitListProvider;
    this.pitAdapterProvider = pitAdapterProvider;
  }

  public static MembersInjector<BountyMK3Activity> create(
      Provider<BountyMK2Presenter> mPresenterProvider,
      Provider<BountySkuAdapter1> skuAdapterProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter> pitAdapterProvider) {
    return new BountyMK3Activity_MembersInjector(mPresenterProvider, skuAdapterProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  /**
   * Each get() runs in the order below. If one provider throws, the exception leaves this method,
   * and every field after it, down to pitAdapter, stays unset.
   */
  @Override
  public void injectMembers(BountyMK3Activity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectRecordAdapter(instance, recordAdapterProvider.get());
    injectPitList(instance, pitListProvider.get());
    injectPitAdapter(instance, pitAdapterProvider.get());
  }

  public static void injectSkuAdapter(BountyMK3Activity instance, BountySkuAdapter1 skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  public static void injectRecordAdapter(BountyMK3Activity instance,
      LuckyRecordAdapter recordAdapter) {
    instance.recordAdapter = recordAdapter;
  }

  /**
   * Stores the list reference exactly as given, with no copy and no null check. A null from the
   * provider therefore ends up in the field.
   */
  public static void injectPitList(BountyMK3Activity instance, List<PitInfo> pitList) {
    instance.pitList = pitList;
  }

  public static void injectPitAdapter(BountyMK3Activity instance, BountyPitAdapter pitAdapter) {
    instance.pitAdapter = pitAdapter;
  }
}
