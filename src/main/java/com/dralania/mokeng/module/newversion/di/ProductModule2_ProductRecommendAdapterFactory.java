/*
 * Supplies a ProductRecommendAdapter by calling ProductModule2.productRecommendAdapter with the
 * ProtoInfo list taken from listProvider. Every get reads the list and calls the module method
 * again, so single-instance behaviour must come from wrapping this factory. A null return from the
 * module becomes a NullPointerException.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo;
import com.dralania.mokeng.module.newversion.adapter.ProductRecommendAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductModule2_ProductRecommendAdapterFactory implements Factory<ProductRecommendAdapter> {
  private final ProductModule2 module;

  private final Provider<List<ProtoInfo>> listProvider;

  public ProductModule2_ProductRecommendAdapterFactory(ProductModule2 module,
      Provider<List<ProtoInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public ProductRecommendAdapter get() {
    // The list provider is read on each call. If it is single-instance, each adapter built here
    // gets the same list object.
    return Preconditions.checkNotNull(
        module.productRecommendAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProductRecommendAdapterFactory create(ProductModule2 module,
      Provider<List<ProtoInfo>> listProvider) {
    return new ProductModule2_ProductRecommendAdapterFactory(module, listProvider);
  }

  /**
   * Runs the same module call with an explicit module and list, and applies the same null check.
   */
  public static ProductRecommendAdapter proxyProductRecommendAdapter(ProductModule2 instance,
      List<ProtoInfo> list) {
    return Preconditions.checkNotNull(
        instance.productRecommendAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
