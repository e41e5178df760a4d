/*
 * Adapts the module's provideParamList method to the Factory interface. get() calls the module on
 * each request and rejects a null result. create and the static proxy reach the same call, the
 * proxy for code that holds only a module instance.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductModule2_ProvideParamListFactory implements Factory<List<KeyValu>> {
  /**
   * The module instance is fixed at construction and queried again on every get().
   */
  private final ProductModule2 module;

  public ProductModule2_ProvideParamListFactory(ProductModule2 module) {
    this.module = module;
  }

  @Override
  public List<KeyValu> get() {
    // Nothing is cached here, so whether callers share one KeyValu list is up to the module; a
    // null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideParamList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideParamListFactory create(ProductModule2 module) {
    return new ProductModule2_ProvideParamListFactory(module);
  }

  /**
   * The same null-checked call as get(), but without a factory object.
   */
  public static List<KeyValu> proxyProvideParamList(ProductModule2 instance) {
    return Preconditions.checkNotNull(instance.provideParamList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
