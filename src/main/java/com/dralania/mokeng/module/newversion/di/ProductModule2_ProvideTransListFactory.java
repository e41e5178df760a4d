/*
 * Exposes the module's provideTransList as a Factory of Trans lists. It delegates to the module on
 * every call and rejects null.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.Trans;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductModule2_ProvideTransListFactory implements Factory<List<Trans>> {
  private final ProductModule2 module;

  public ProductModule2_ProvideTransListFactory(ProductModule2 module) {
    this.module = module;
  }

  @Override
  public List<Trans> get() {
    // No value is kept between calls; each get() returns what the module returns, and null throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideTransList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideTransListFactory create(ProductModule2 module) {
    return new ProductModule2_ProvideTransListFactory(module);
  }

  /**
   * The static equivalent of get(), for a caller holding only the module.
   */
  public static List<Trans> proxyProvideTransList(ProductModule2 instance) {
    return Preconditions.checkNotNull(instance.provideTransList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
