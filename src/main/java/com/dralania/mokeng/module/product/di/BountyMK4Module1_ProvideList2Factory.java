/*
 * Supplies the List<PitInfo> binding by calling provideList2 on a stored BountyMK4Module1 instance
 * each time get runs, with a null result rejected by an exception.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.PitInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMK4Module1_ProvideList2Factory implements Factory<List<PitInfo>> {
  /**
   * The module is kept for the factory's whole life, so every get call reaches the same module
   * object.
   */
  private final BountyMK4Module1 module;

  public BountyMK4Module1_ProvideList2Factory(BountyMK4Module1 module) {
    this.module = module;
  }

  @Override
  public List<PitInfo> get() {
    // If provideList2 returns null, checkNotNull throws a NullPointerException with this message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK4Module1_ProvideList2Factory create(BountyMK4Module1 module) {
    return new BountyMK4Module1_ProvideList2Factory(module);
  }

  /**
   * Works like get for any module instance the caller supplies, including the same null rejection.
   */
  public static List<PitInfo> proxyProvideList2(BountyMK4Module1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
