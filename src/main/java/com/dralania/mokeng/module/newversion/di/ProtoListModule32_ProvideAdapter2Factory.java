/*
 * Builds a TabAdapter for Dagger in two steps. Each get() first pulls a List<TabInfo> from
 * listProvider, then passes it to ProtoListModule32.provideAdapter2, and a null adapter is
 * rejected.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.TabInfo;
import com.dralania.mokeng.module.newversion.adapter.TabAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule32_ProvideAdapter2Factory implements Factory<TabAdapter> {
  private final ProtoListModule32 module;

  /**
   * This is the source of the list handed to the adapter. It is read once per get(), so each
   * adapter receives whatever list the provider yields at that moment.
   */
  private final Provider<List<TabInfo>> listProvider;

  public ProtoListModule32_ProvideAdapter2Factory(ProtoListModule32 module,
      Provider<List<TabInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public TabAdapter get() {
    // The list is fetched before provideAdapter2 runs; a null adapter throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideAdapter2(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule32_ProvideAdapter2Factory create(ProtoListModule32 module,
      Provider<List<TabInfo>> listProvider) {
    return new ProtoListModule32_ProvideAdapter2Factory(module, listProvider);
  }

  /**
   * Skips listProvider, because the caller passes the list in directly.
   */
  public static TabAdapter proxyProvideAdapter2(ProtoListModule32 instance, List<TabInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter2(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
