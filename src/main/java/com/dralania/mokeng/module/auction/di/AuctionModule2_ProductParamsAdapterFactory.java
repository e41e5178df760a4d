/*
 * Supplies an AuctionDetailParamsAdapter by fetching a List<KeyValue> from the params list
 * provider and passing it to AuctionModule2.productParamsAdapter. The result goes through a null
 * check that throws NullPointerException rather than returning null. A new module call happens on
 * every get(), so this factory holds no adapter between calls.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValue;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailParamsAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * @see AuctionModule2#productParamsAdapter(List)
 */
public final class AuctionModule2_ProductParamsAdapterFactory implements Factory<AuctionDetailParamsAdapter> {
  private final AuctionModule2 module;

  private final Provider<List<KeyValue>> listProvider;

  public AuctionModule2_ProductParamsAdapterFactory(AuctionModule2 module,
      Provider<List<KeyValue>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AuctionDetailParamsAdapter get() {
    return Preconditions.checkNotNull(
        module.productParamsAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProductParamsAdapterFactory create(AuctionModule2 module,
      Provider<List<KeyValue>> listProvider) {
    return new AuctionModule2_ProductParamsAdapterFactory(module, listProvider);
  }

  /**
   * Runs the same module method and null check as get(), taking the module and list from the
   * caller, so no provider is involved.
   */
  public static AuctionDetailParamsAdapter proxyProductParamsAdapter(AuctionModule2 instance,
      List<KeyValue> list) {
    return Preconditions.checkNotNull(
        instance.productParamsAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
