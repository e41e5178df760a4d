/*
 * Exposes BountyModule1.provideList as the LuckType list binding, turning a null return into a
 * NullPointerException.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class BountyModule1_ProvideListFactory implements Factory<List<LuckType>> {
  private final BountyModule1 module;

  public BountyModule1_ProvideListFactory(BountyModule1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    // No caching happens here. DaggerBountyComponent wraps this factory in DoubleCheck, so the
    // left adapter and the presenter see one list.
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyModule1_ProvideListFactory create(BountyModule1 module) {
    return new BountyModule1_ProvideListFactory(module);
  }

  public static List<LuckType> proxyProvideList(BountyModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
