/*
 * Exposes the PitInfo list from BountyMK2Module1.provideList2 as a Dagger Factory and refuses
 * null. That list is the input both to the pit adapter factory and to the presenter's pitList
 * field.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.PitInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Module1_ProvideList2Factory implements Factory<List<PitInfo>> {
  private final BountyMK2Module1 module;

  public BountyMK2Module1_ProvideList2Factory(BountyMK2Module1 module) {
    this.module = module;
  }

  @Override
  public List<PitInfo> get() {
    // Every get calls the module again. Whether callers share one list depends on provider
    // scoping, and a null return throws.
    return Preconditions.checkNotNull(module.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK2Module1_ProvideList2Factory create(BountyMK2Module1 module) {
    return new BountyMK2Module1_ProvideList2Factory(module);
  }

  public static List<PitInfo> proxyProvideList2(BountyMK2Module1 instance) {
    return Preconditions.checkNotNull(instance.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
