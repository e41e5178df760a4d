/*
 * Supplies the List<LuckType> binding from BountyMKModule1.provideList, calling the stored module
 * on every get and throwing instead of returning a null list.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMKModule1_ProvideListFactory implements Factory<List<LuckType>> {
  /**
   * The module is fixed at construction, so every get call asks the same module instance.
   */
  private final BountyMKModule1 module;

  public BountyMKModule1_ProvideListFactory(BountyMKModule1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    // A non-null list is returned as is, and a null makes checkNotNull throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideListFactory create(BountyMKModule1 module) {
    return new BountyMKModule1_ProvideListFactory(module);
  }

  /**
   * Same rule as get, applied to a module instance chosen by the caller.
   */
  public static List<LuckType> proxyProvideList(BountyMKModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
