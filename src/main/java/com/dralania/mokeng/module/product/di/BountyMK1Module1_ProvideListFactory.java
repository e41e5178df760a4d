/*
 * Wraps BountyMK1Module1.provideList as a Factory; each get returns a fresh ArrayList, and only
 * the DoubleCheck wrapper in DaggerBountyMK1Component makes it one shared list.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMK1Module1_ProvideListFactory implements Factory<List<LuckType>> {
  private final BountyMK1Module1 module;

  public BountyMK1Module1_ProvideListFactory(BountyMK1Module1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    // A null from provideList fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK1Module1_ProvideListFactory create(BountyMK1Module1 module) {
    return new BountyMK1Module1_ProvideListFactory(module);
  }
}
