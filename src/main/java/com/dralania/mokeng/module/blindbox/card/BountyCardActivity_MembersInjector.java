/*
 * Holds one Provider per injected member. For each activity passed to injectMembers, it calls get
 * on every provider once and assigns the results; whether get returns a shared or a new object is
 * up to the provider. The static create and inject methods let the component build this injector
 * or set a single field. The fields stay unset until setupActivityComponent's inject call reaches
 * here, so the activity must not read them earlier.
 */
package com.dralania.mokeng.module.blindbox.card;

import com.dralania.mokeng.app.base.BaseActivity_MembersInjector;
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter;
import com.dralania.mokeng.module.blindbox.di.BountyMKPresenter;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Fills the injected fields of a BountyCardActivity: the presenter (through the base activity's
 * injector), then the card adapter, the type list and the type adapter.
 */
public final class BountyCardActivity_MembersInjector implements MembersInjector<BountyCardActivity> {
  private final Provider<BountyMKPresenter> mPresenterProvider;

  private final Provider<BountyCardAdapter> skuAdapterProvider;

  private final Provider<List<AuctionProductType>> typeListProvider;

  private final Provider<MoliTypeAdapter> typeAdapterProvider;

  public BountyCardActivity_MembersInjector(Provider<BountyMKPresenter> mPresenterProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.skuAdapterProvider = skuAdapterProvider;
    this.typeListProvider = typeListProvider;
    this.typeAdapterProvider = typeAdapterProvider;
  }

  public static MembersInjector<BountyCardActivity> create(
      Provider<BountyMKPresenter> mPresenterProvider,
      Provider<BountyCardAdapter> skuAdapterProvider,
      Provider<List<AuctionProductType>> typeListProvider,
      Provider<MoliTypeAdapter> typeAdapterProvider) {
    return new BountyCardActivity_MembersInjector(mPresenterProvider, skuAdapterProvider, typeListProvider, typeAdapterProvider);
  }

  @Override
  public void injectMembers(BountyCardActivity instance) {
    // The presenter goes through the base class's injector, whose injectMPresenter sets it.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectSkuAdapter(instance, skuAdapterProvider.get());
    injectTypeList(instance, typeListProvider.get());
    injectTypeAdapter(instance, typeAdapterProvider.get());
  }

  /**
   * Writes the field directly. This works because a Kotlin lateinit property exposes its backing
   * field with the property's own visibility.
   */
  public static void injectSkuAdapter(BountyCardActivity instance, BountyCardAdapter skuAdapter) {
    instance.skuAdapter = skuAdapter;
  }

  public static void injectTypeList(BountyCardActivity instance,
      List<AuctionProductType> typeList) {
    instance.typeList = typeList;
  }

  public static void injectTypeAdapter(BountyCardActivity instance, MoliTypeAdapter typeAdapter) {
    instance.typeAdapter = typeAdapter;
  }
}
