/*
 * Supplies a ProductTransAdapter by calling ProductModule2.productTransAdapter with the Trans list
 * from listProvider. Every get reads the list and calls the module method again, unless this
 * factory is wrapped for single-instance use. A null return throws a NullPointerException.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.Trans;
import com.dralania.mokeng.module.newversion.adapter.ProductTransAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductModule2_ProductTransAdapterFactory implements Factory<ProductTransAdapter> {
  private final ProductModule2 module;

  private final Provider<List<Trans>> listProvider;

  public ProductModule2_ProductTransAdapterFactory(ProductModule2 module,
      Provider<List<Trans>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public ProductTransAdapter get() {
    // The list is read from its provider on each call; a single-instance list provider makes all
    // adapters from here share one list.
    return Preconditions.checkNotNull(
        module.productTransAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProductTransAdapterFactory create(ProductModule2 module,
      Provider<List<Trans>> listProvider) {
    return new ProductModule2_ProductTransAdapterFactory(module, listProvider);
  }

  /**
   * Same as get, with the module and list passed in directly rather than taken from providers.
   */
  public static ProductTransAdapter proxyProductTransAdapter(ProductModule2 instance,
      List<Trans> list) {
    return Preconditions.checkNotNull(
        instance.productTransAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
