/*
 * Supplies the List<RechargeRecord> binding by asking a stored BountyMK4Module1 instance for
 * provideLis1t on every get call, and turns a null result into a NullPointerException.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.RechargeRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyMK4Module1_ProvideLis1tFactory implements Factory<List<RechargeRecord>> {
  /**
   * The module is held for the factory's whole life, so every get call goes back to the same
   * module instance.
   */
  private final BountyMK4Module1 module;

  public BountyMK4Module1_ProvideLis1tFactory(BountyMK4Module1 module) {
    this.module = module;
  }

  @Override
  public List<RechargeRecord> get() {
    // A null from provideLis1t is never returned: checkNotNull throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.provideLis1t(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK4Module1_ProvideLis1tFactory create(BountyMK4Module1 module) {
    return new BountyMK4Module1_ProvideLis1tFactory(module);
  }

  /**
   * Same null check as get, but for a module instance the caller passes in instead of the stored
   * one.
   */
  public static List<RechargeRecord> proxyProvideLis1t(BountyMK4Module1 instance) {
    return Preconditions.checkNotNull(
        instance.provideLis1t(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
