/*
 * Returns the List<KeyValue> that AuctionModule2.provideParamsList produces, calling the module on
 * every get() and throwing NullPointerException if it returns null. Whether repeated calls yield
 * one shared list is decided by the module.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * @see AuctionModule2#provideParamsList()
 */
public final class AuctionModule2_ProvideParamsListFactory implements Factory<List<KeyValue>> {
  private final AuctionModule2 module;

  public AuctionModule2_ProvideParamsListFactory(AuctionModule2 module) {
    this.module = module;
  }

  @Override
  public List<KeyValue> get() {
    return Preconditions.checkNotNull(
        module.provideParamsList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProvideParamsListFactory create(AuctionModule2 module) {
    return new AuctionModule2_ProvideParamsListFactory(module);
  }

  /**
   * Applies the same call and null check to a module given by the caller.
   */
  public static List<KeyValue> proxyProvideParamsList(AuctionModule2 instance) {
    return Preconditions.checkNotNull(
        instance.provideParamsList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
