/*
 * Exposes BountyMKModule1.provideList as a Dagger factory for the LuckType list, holding only the
 * module instance.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMKModule1_ProvideListFactory implements Factory<List<LuckType>> {
  private final BountyMKModule1 module;

  public BountyMKModule1_ProvideListFactory(BountyMKModule1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideListFactory create(BountyMKModule1 module) {
    return new BountyMKModule1_ProvideListFactory(module);
  }

  /**
   * Static form for callers that hold a module directly; it applies the same non-null check as
   * get.
   */
  public static List<LuckType> proxyProvideList(BountyMKModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
