/*
 * Produces a HotSellAdapter by resolving the HotSell list first, passing it to the module's
 * provideAdapter1 and rejecting a null adapter. The static proxyProvideAdapter1 runs the same call
 * with a ready list instead of a provider.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.HotSell;
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule12_ProvideAdapter1Factory implements Factory<HotSellAdapter> {
  private final ProtoListModule12 module;

  /**
   * Supplies the list the adapter is built over; it is called once per get(), so successive
   * adapters share a list only if this provider returns the same one.
   */
  private final Provider<List<HotSell>> listProvider;

  public ProtoListModule12_ProvideAdapter1Factory(
      ProtoListModule12 module, Provider<List<HotSell>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public HotSellAdapter get() {
    // The list is fetched before the module call, and a null adapter throws NullPointerException
    // with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideAdapter1(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideAdapter1Factory create(
      ProtoListModule12 module, Provider<List<HotSell>> listProvider) {
    return new ProtoListModule12_ProvideAdapter1Factory(module, listProvider);
  }

  /**
   * Skips the provider: the caller's list goes to the module unchanged.
   */
  public static HotSellAdapter proxyProvideAdapter1(ProtoListModule12 instance, List<HotSell> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter1(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
