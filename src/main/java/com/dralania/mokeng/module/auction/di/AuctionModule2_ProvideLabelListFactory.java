/*
 * Returns the label List<String> from AuctionModule2.provideLabelList on each get(), and throws
 * NullPointerException if the module returns null. Whether calls share one list depends on the
 * module method.
 */
package com.dralania.mokeng.module.auction.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * @see AuctionModule2#provideLabelList()
 */
public final class AuctionModule2_ProvideLabelListFactory implements Factory<List<String>> {
  private final AuctionModule2 module;

  public AuctionModule2_ProvideLabelListFactory(AuctionModule2 module) {
    this.module = module;
  }

  @Override
  public List<String> get() {
    return Preconditions.checkNotNull(
        module.provideLabelList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProvideLabelListFactory create(AuctionModule2 module) {
    return new AuctionModule2_ProvideLabelListFactory(module);
  }

  /**
   * Same call and null check, but against a module the caller passes in.
   */
  public static List<String> proxyProvideLabelList(AuctionModule2 instance) {
    return Preconditions.checkNotNull(
        instance.provideLabelList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
