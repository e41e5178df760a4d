/*
 * Exposes BountyMKModule1.provideList1 as a Dagger factory for the AuctionProductType list. It
 * needs only the module, because this list takes no inputs of its own.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMKModule1_ProvideList1Factory implements Factory<List<AuctionProductType>> {
  private final BountyMKModule1 module;

  public BountyMKModule1_ProvideList1Factory(BountyMKModule1 module) {
    this.module = module;
  }

  @Override
  public List<AuctionProductType> get() {
    // Each call asks the module again; a null list fails at once with NullPointerException.
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideList1Factory create(BountyMKModule1 module) {
    return new BountyMKModule1_ProvideList1Factory(module);
  }

  public static List<AuctionProductType> proxyProvideList1(BountyMKModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
