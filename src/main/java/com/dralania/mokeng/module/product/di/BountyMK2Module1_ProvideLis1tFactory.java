/*
 * Exposes the RechargeRecord list from BountyMK2Module1.provideLis1t as a Dagger Factory and
 * rejects null. The list feeds the record adapter factory and the presenter's recordList field.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.RechargeRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Module1_ProvideLis1tFactory implements Factory<List<RechargeRecord>> {
  private final BountyMK2Module1 module;

  public BountyMK2Module1_ProvideLis1tFactory(BountyMK2Module1 module) {
    this.module = module;
  }

  @Override
  public List<RechargeRecord> get() {
    // The module is called on every get with no caching, and a null return throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLis1t(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK2Module1_ProvideLis1tFactory create(BountyMK2Module1 module) {
    return new BountyMK2Module1_ProvideLis1tFactory(module);
  }

  public static List<RechargeRecord> proxyProvideLis1t(BountyMK2Module1 instance) {
    return Preconditions.checkNotNull(instance.provideLis1t(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
