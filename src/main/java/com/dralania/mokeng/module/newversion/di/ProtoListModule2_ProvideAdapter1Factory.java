/*
 * Builds a HotSellAdapter for Dagger in two steps. Each get() first pulls a List<HotSell> from
 * listProvider, then passes it to ProtoListModule2.provideAdapter1, and a null adapter is
 * rejected.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.HotSell;
import com.dralania.mokeng.module.newversion.adapter.HotSellAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule2_ProvideAdapter1Factory implements Factory<HotSellAdapter> {
  private final ProtoListModule2 module;

  /**
   * This is the source of the list handed to the adapter. It is read once per get(), so each
   * adapter receives whatever list the provider yields at that moment.
   */
  private final Provider<List<HotSell>> listProvider;

  public ProtoListModule2_ProvideAdapter1Factory(ProtoListModule2 module,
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

  public static ProtoListModule2_ProvideAdapter1Factory create(ProtoListModule2 module,
      Provider<List<HotSell>> listProvider) {
    return new ProtoListModule2_ProvideAdapter1Factory(module, listProvider);
  }

  /**
   * Skips listProvider, because the caller passes the list in directly.
   */
  public static HotSellAdapter proxyProvideAdapter1(ProtoListModule2 instance,
      List<HotSell> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
