/*
 * Sets the presenter and five more fields of a BountyMK4Activity from six providers kept in final
 * fields. injectMembers asks each provider for a value once per call: first the presenter through
 * the base-activity helper, then the left list, sku adapter, record adapter, pit list and pit
 * adapter. The static inject methods each write one field of the activity directly, so those
 * fields must be visible to this package.
 */
package com.dralania.mokeng.module.product;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2;
import com.dralania.mokeng.module.product.di.BountyMK4Presenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class BountyMK4Activity_MembersInjector implements MembersInjector<BountyMK4Activity> {
  private final Provider<BountyMK4Presenter> mPresenterProvider;

  private final Provider<List<LuckType>> leftListProvider;

  private final Provider<BountySkuAdapter2> skuAdapterProvider;

  private final Provider<LuckyRecordAdapter> recordAdapterProvider;

  private final Provider<List<PitInfo>> pitListProvider;

  private final Provider<BountyPitAdapter1> pitAdapterProvider;

  /**
   * The two List providers differ only by element type, LuckType versus PitInfo. Because of that,
   * swapping them is rejected at compile time.
   */
  public BountyMK4Activity_MembersInjector(Provider<BountyMK4Presenter> mPresenterProvider,
      Provider<List<LuckType>> leftListProvider, Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.leftListProvider = leftListProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.recordAdapterProvider = recordAdapterProvider;
    this.pitListProvider = pitListProvider;
    this.pitAdapterProvider = pitAdapterProvider;
  }

  public static MembersInjector<BountyMK4Activity> create(
      Provider<BountyMK4Presenter> mPresenterProvider, Provider<List<LuckType>> leftListProvider,
      Provider<BountySkuAdapter2> skuAdapterProvider,
      Provider<LuckyRecordAdapter> recordAdapterProvider, Provider<List<PitInfo>> pitListProvider,
      Provider<BountyPitAdapter1> pitAdapterProvider) {
    return new BountyMK4Activity_MembersInjector(mPresenterProvider, leftListProvider, skuAdapterProvider, recordAdapterProvider, pitListProvider, pitAdapterProvider);
  }

  /**
   * The order is fixed: presenter, left list, sku adapter, record adapter, pit list, pit adapter.
   * An exception from any get() stops the sequence and leaves every later field unassigned.
   */
  @Override
  public void injectMembers(BountyMK4Activity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectLeftList(instance, leftListProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectRecordAdapter(instance, recordAdapterProvider.get());
    injectPitList(instance, pitListProvider.get());
    injectPitAdapter(instance, pitAdapterProvider.get());
  }

  /**
   * Assigns the list reference as supplied. The activity and any other holder of the same list see
   * the same contents, and no copy or null check is made here.
   */
  public static void injectLeftList(BountyMK4Activity instance, List<LuckType> leftList) {
    instance.leftList = leftList;
  }

  public static void injectSkuAdapter(BountyMK4Activity instance, BountySkuAdapter2 skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  public static void injectRecordAdapter(BountyMK4Activity instance,
      LuckyRecordAdapter recordAdapter) {
    instance.recordAdapter = recordAdapter;
  }

  /**
   * Same direct assignment as leftList: whatever the provider returns, including null, lands in
   * pitList.
   */
  public static void injectPitList(BountyMK4Activity instance, List<PitInfo> pitList) {
    instance.pitList = pitList;
  }

  public static void injectPitAdapter(BountyMK4Activity instance, BountyPitAdapter1 pitAdapter) {
    instance.pitAdapter = pitAdapter;
  }
}
