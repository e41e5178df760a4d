/*
 * Supplies the List<StudioCategory> from ProductStudioModule1.provideList each time get runs. The
 * factory stores nothing but the module, so any scoping is left to its callers.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductStudioModule1_ProvideListFactory implements Factory<List<StudioCategory>> {
  private final ProductStudioModule1 module;

  public ProductStudioModule1_ProvideListFactory(ProductStudioModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioCategory> get() {
    // A null list from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductStudioModule1_ProvideListFactory create(ProductStudioModule1 module) {
    return new ProductStudioModule1_ProvideListFactory(module);
  }
}
