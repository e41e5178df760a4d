/*
 * Supplies a BountyPitAdapter1 by passing the PitInfo list from its provider into
 * BountyMK4Module1.provideAdapter2 and rejecting a null result. The instance get and the static
 * proxy differ only in whether the list comes from a provider or an argument.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.PitInfo;
import com.dralania.mokeng.module.product.adapter.BountyPitAdapter1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK4Module1_ProvideAdapter2Factory implements Factory<BountyPitAdapter1> {
  private final BountyMK4Module1 module;

  private final Provider<List<PitInfo>> listProvider;

  public BountyMK4Module1_ProvideAdapter2Factory(BountyMK4Module1 module,
      Provider<List<PitInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountyPitAdapter1 get() {
    // The adapter is built from the list the provider returns at call time. If provideAdapter2
    // yields null, a NullPointerException with this message is thrown, so no missing adapter is
    // passed on.
    return Preconditions.checkNotNull(module.provideAdapter2(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK4Module1_ProvideAdapter2Factory create(BountyMK4Module1 module,
      Provider<List<PitInfo>> listProvider) {
    return new BountyMK4Module1_ProvideAdapter2Factory(module, listProvider);
  }

  public static BountyPitAdapter1 proxyProvideAdapter2(BountyMK4Module1 instance,
      List<PitInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter2(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
