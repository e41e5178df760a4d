/*
 * Builds a HotSellAdapter for Dagger in two steps. Each get() first pulls a List<HotSell> from
 * listProvider, then passes it to ProtoListModule32.provideAdapter1, and a null adapter is
 * rejected.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.HotSell;
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule32_ProvideAdapter1Factory implements Factory<HotSellAdapter> {
  private final ProtoListModule32 module;

  /**
   * This is the source of the list handed to the adapter. It is read once per get(), so each
   * adapter receives whatever list the provider yields at that moment.
   */
  private final Provider<List<HotSell>> listProvider;

  public ProtoListModule32_ProvideAdapter1Factory(ProtoListModule32 module,
      Provider<List<HotSell>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public HotSellAdapter get() {
    // The list is fetched before provideAdapter1 runs; a null adapter throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule32_ProvideAdapter1Factory create(ProtoListModule32 module,
      Provider<List<HotSell>> listProvider) {
    return new ProtoListModule32_ProvideAdapter1Factory(module, listProvider);
  }

  /**
   * Skips listProvider, because the caller passes the list in directly.
   */
  public static HotSellAdapter proxyProvideAdapter1(ProtoListModule32 instance, List<HotSell> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
