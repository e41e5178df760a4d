/*
 * Produces the MallStudioTypeAdapter by passing the List<StudioCategory> from listProvider to
 * ProductStudioModule1.provideAdapter. get and proxyProvideAdapter both throw NullPointerException
 * if the module returns null. The proxy takes the list directly instead of through a provider.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductStudioModule1_ProvideAdapterFactory implements Factory<MallStudioTypeAdapter> {
  private final ProductStudioModule1 module;

  private final Provider<List<StudioCategory>> listProvider;

  public ProductStudioModule1_ProvideAdapterFactory(
      ProductStudioModule1 module, Provider<List<StudioCategory>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioTypeAdapter get() {
    // In DaggerProductStudioComponent, listProvider is memoized, so the adapter is built over the
    // same List<StudioCategory> that the presenter receives.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductStudioModule1_ProvideAdapterFactory create(
      ProductStudioModule1 module, Provider<List<StudioCategory>> listProvider) {
    return new ProductStudioModule1_ProvideAdapterFactory(module, listProvider);
  }

  /** Proxies {@link ProductStudioModule1#provideAdapter(List)}. */
  public static MallStudioTypeAdapter proxyProvideAdapter(
      ProductStudioModule1 instance, List<StudioCategory> list) {
    // Applies the same null check as get, so calling the module through this method cannot yield a
    // null adapter either.
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
