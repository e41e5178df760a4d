/*
 * Produces the MallStudioDetailAdapter by passing the List<StudioInfo> from listProvider to
 * ProductStudioModule1.provideAdapter1. get and proxyProvideAdapter1 both throw
 * NullPointerException if the module returns null. The proxy takes the list directly instead of
 * through a provider.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductStudioModule1_ProvideAdapter1Factory implements Factory<MallStudioDetailAdapter> {
  private final ProductStudioModule1 module;

  private final Provider<List<StudioInfo>> listProvider;

  public ProductStudioModule1_ProvideAdapter1Factory(
      ProductStudioModule1 module, Provider<List<StudioInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioDetailAdapter get() {
    // In DaggerProductStudioComponent, listProvider is memoized, so the adapter wraps the same
    // List<StudioInfo> that the presenter receives.
    return Preconditions.checkNotNull(
        module.provideAdapter1(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductStudioModule1_ProvideAdapter1Factory create(
      ProductStudioModule1 module, Provider<List<StudioInfo>> listProvider) {
    return new ProductStudioModule1_ProvideAdapter1Factory(module, listProvider);
  }

  /** Proxies {@link ProductStudioModule1#provideAdapter1(List)}. */
  public static MallStudioDetailAdapter proxyProvideAdapter1(
      ProductStudioModule1 instance, List<StudioInfo> list) {
    // Applies the same null check as get, so calling the module through this method cannot yield a
    // null adapter either.
    return Preconditions.checkNotNull(
        instance.provideAdapter1(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
