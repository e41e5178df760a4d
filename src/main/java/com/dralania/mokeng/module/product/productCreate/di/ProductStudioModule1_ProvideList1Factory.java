/*
 * Supplies the List<StudioInfo> from ProductStudioModule1.provideList1 on each get, with no
 * caching. It throws NullPointerException if the module returns null.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProductStudioModule1_ProvideList1Factory implements Factory<List<StudioInfo>> {
  private final ProductStudioModule1 module;

  public ProductStudioModule1_ProvideList1Factory(ProductStudioModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor; the module is kept as given.
   */
  public static ProductStudioModule1_ProvideList1Factory create(ProductStudioModule1 module) {
    return new ProductStudioModule1_ProvideList1Factory(module);
  }
}
