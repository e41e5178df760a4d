/*
 * Supplies a ProductSecondHandAdapter by passing the SecondHand list from listProvider to
 * ProductModule2.productSecondHandAdapter. get reads the list and calls the module method on every
 * call; wrap the factory if one shared adapter is needed. A null adapter from the module is
 * rejected with a NullPointerException.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.SecondHand;
import com.dralania.mokeng.module.newversion.adapter.ProductSecondHandAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductModule2_ProductSecondHandAdapterFactory implements Factory<ProductSecondHandAdapter> {
  private final ProductModule2 module;

  private final Provider<List<SecondHand>> listProvider;

  public ProductModule2_ProductSecondHandAdapterFactory(ProductModule2 module,
      Provider<List<SecondHand>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public ProductSecondHandAdapter get() {
    // The list comes from its provider at call time, so whether adapters share one list depends on
    // how that provider is scoped.
    return Preconditions.checkNotNull(
        module.productSecondHandAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProductSecondHandAdapterFactory create(ProductModule2 module,
      Provider<List<SecondHand>> listProvider) {
    return new ProductModule2_ProductSecondHandAdapterFactory(module, listProvider);
  }

  /**
   * Same module call and null check as get, but with the module and list supplied directly.
   */
  public static ProductSecondHandAdapter proxyProductSecondHandAdapter(ProductModule2 instance,
      List<SecondHand> list) {
    return Preconditions.checkNotNull(
        instance.productSecondHandAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
