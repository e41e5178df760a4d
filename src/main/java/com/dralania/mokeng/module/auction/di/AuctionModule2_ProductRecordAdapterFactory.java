/*
 * Supplies an AuctionRecordAdapter by fetching a List<AuctionRecord> from the record list provider
 * and passing it to AuctionModule2.productRecordAdapter. If the module returns null, the
 * precondition check throws NullPointerException with the message shown. Each get() asks the
 * provider and the module again, so this factory keeps no adapter between calls.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord;
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * @see AuctionModule2#productRecordAdapter(List)
 */
public final class AuctionModule2_ProductRecordAdapterFactory implements Factory<AuctionRecordAdapter> {
  private final AuctionModule2 module;

  private final Provider<List<AuctionRecord>> listProvider;

  public AuctionModule2_ProductRecordAdapterFactory(AuctionModule2 module,
      Provider<List<AuctionRecord>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AuctionRecordAdapter get() {
    return Preconditions.checkNotNull(
        module.productRecordAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProductRecordAdapterFactory create(AuctionModule2 module,
      Provider<List<AuctionRecord>> listProvider) {
    return new AuctionModule2_ProductRecordAdapterFactory(module, listProvider);
  }

  /**
   * Calls productRecordAdapter on the given module with the given list and applies the same null
   * check, without touching any provider.
   */
  public static AuctionRecordAdapter proxyProductRecordAdapter(AuctionModule2 instance,
      List<AuctionRecord> list) {
    return Preconditions.checkNotNull(
        instance.productRecordAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
