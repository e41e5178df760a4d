/*
 * Wraps BountyMK2Module1.provideList as a Dagger Factory for the LuckType list and rejects null.
 * The same list type is what the sku adapter factory consumes and what is injected into the
 * presenter as leftList.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Module1_ProvideListFactory implements Factory<List<LuckType>> {
  private final BountyMK2Module1 module;

  public BountyMK2Module1_ProvideListFactory(BountyMK2Module1 module) {
    this.module = module;
  }

  @Override
  public List<LuckType> get() {
    // There is no caching, so each call reaches the module again. A null list triggers a
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK2Module1_ProvideListFactory create(BountyMK2Module1 module) {
    return new BountyMK2Module1_ProvideListFactory(module);
  }

  public static List<LuckType> proxyProvideList(BountyMK2Module1 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
