/*
 * Supplies an AuctionDetailKVAdapter by fetching a List<KeyValu> from the kv list provider and
 * passing it to AuctionModule2.productkvAdapter. A null return makes the precondition check throw
 * NullPointerException instead of handing null to the caller. The module is called afresh on every
 * get().
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * @see AuctionModule2#productkvAdapter(List)
 */
public final class AuctionModule2_ProductkvAdapterFactory implements Factory<AuctionDetailKVAdapter> {
  private final AuctionModule2 module;

  private final Provider<List<KeyValu>> listProvider;

  public AuctionModule2_ProductkvAdapterFactory(AuctionModule2 module,
      Provider<List<KeyValu>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AuctionDetailKVAdapter get() {
    return Preconditions.checkNotNull(
        module.productkvAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProductkvAdapterFactory create(AuctionModule2 module,
      Provider<List<KeyValu>> listProvider) {
    return new AuctionModule2_ProductkvAdapterFactory(module, listProvider);
  }

  /**
   * Same module call and null check as get(), but the module and list are passed in directly
   * rather than taken from the stored fields.
   */
  public static AuctionDetailKVAdapter proxyProductkvAdapter(AuctionModule2 instance,
      List<KeyValu> list) {
    return Preconditions.checkNotNull(
        instance.productkvAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
