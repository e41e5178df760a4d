/*
 * Returns the List<KeyValu> from AuctionModule2.providekvList on each get(), and throws
 * NullPointerException with the given message if the module returns null. Whether the list is
 * shared between calls depends on the module.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * @see AuctionModule2#providekvList()
 */
public final class AuctionModule2_ProvidekvListFactory implements Factory<List<KeyValu>> {
  private final AuctionModule2 module;

  public AuctionModule2_ProvidekvListFactory(AuctionModule2 module) {
    this.module = module;
  }

  @Override
  public List<KeyValu> get() {
    return Preconditions.checkNotNull(
        module.providekvList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProvidekvListFactory create(AuctionModule2 module) {
    return new AuctionModule2_ProvidekvListFactory(module);
  }

  /**
   * Runs the same call and null check on a module passed in by the caller.
   */
  public static List<KeyValu> proxyProvidekvList(AuctionModule2 instance) {
    return Preconditions.checkNotNull(
        instance.providekvList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
