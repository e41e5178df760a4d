/*
 * Returns the List<AuctionRecord> from AuctionModule2.provideRecordList on every get(), with a
 * null result turned into a NullPointerException. The factory keeps only the module; whether the
 * list is new or shared on each call is up to the module method.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * @see AuctionModule2#provideRecordList()
 */
public final class AuctionModule2_ProvideRecordListFactory implements Factory<List<AuctionRecord>> {
  private final AuctionModule2 module;

  public AuctionModule2_ProvideRecordListFactory(AuctionModule2 module) {
    this.module = module;
  }

  @Override
  public List<AuctionRecord> get() {
    return Preconditions.checkNotNull(
        module.provideRecordList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProvideRecordListFactory create(AuctionModule2 module) {
    return new AuctionModule2_ProvideRecordListFactory(module);
  }

  /**
   * Same module call and null check, run against a caller-supplied module.
   */
  public static List<AuctionRecord> proxyProvideRecordList(AuctionModule2 instance) {
    return Preconditions.checkNotNull(
        instance.provideRecordList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
