/*
 * Wraps the module's provideRecommendList method as a Factory of ProtoInfo lists and fails rather
 * than pass on a null list.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductModule2_ProvideRecommendListFactory implements Factory<List<ProtoInfo>> {
  private final ProductModule2 module;

  public ProductModule2_ProvideRecommendListFactory(ProductModule2 module) {
    this.module = module;
  }

  @Override
  public List<ProtoInfo> get() {
    // Each get() asks the module again, so the module's own method decides whether the same list
    // instance comes back. A null result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideRecommendList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideRecommendListFactory create(ProductModule2 module) {
    return new ProductModule2_ProvideRecommendListFactory(module);
  }

  /**
   * The same null check as get(), for callers that already hold a module and want the value
   * without building a factory.
   */
  public static List<ProtoInfo> proxyProvideRecommendList(ProductModule2 instance) {
    return Preconditions.checkNotNull(instance.provideRecommendList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
