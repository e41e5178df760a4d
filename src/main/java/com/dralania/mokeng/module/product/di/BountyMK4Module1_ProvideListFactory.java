/*
 * Supplies the List<LuckType> binding from BountyMK4Module1.provideList, calling the stored module
 * again on every get and rejecting a null list with an exception.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMK4Module1_ProvideListFactory implements Factory<List<LuckType>> {
  /**
   * The module is stored once, and every later get call goes to that same instance.
   */
  private final BountyMK4Module1 module;

  public BountyMK4Module1_ProvideListFactory(BountyMK4Module1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    // checkNotNull passes a non-null list straight through and throws a NullPointerException with
    // this message when provideList returns null.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK4Module1_ProvideListFactory create(BountyMK4Module1 module) {
    return new BountyMK4Module1_ProvideListFactory(module);
  }

  /**
   * Applies the same rule as get, but to a module instance chosen by the caller.
   */
  public static List<LuckType> proxyProvideList(BountyMK4Module1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
