/*
 * Exposes BountyModule1.provideList1 as the LuckRecord list binding, turning a null return into a
 * NullPointerException.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyModule1_ProvideList1Factory implements Factory<List<LuckRecord>> {
  private final BountyModule1 module;

  public BountyModule1_ProvideList1Factory(BountyModule1 module) {
    this.module = module;
  }

  @Override
  public List<LuckRecord> get() {
    // The module is asked anew on each call. Sharing one list among consumers depends on the
    // DoubleCheck wrapper added in DaggerBountyComponent.
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyModule1_ProvideList1Factory create(BountyModule1 module) {
    return new BountyModule1_ProvideList1Factory(module);
  }

  public static List<LuckRecord> proxyProvideList1(BountyModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
