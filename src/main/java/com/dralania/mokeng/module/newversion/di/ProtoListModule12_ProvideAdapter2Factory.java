/*
 * Produces a TabAdapter over a TabInfo list. The list is taken from listProvider, handed to the
 * module's provideAdapter2, and a null result is rejected. proxyProvideAdapter2 does the same with
 * a list supplied directly.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.TabInfo;
import com.dralania.mokeng.module.newversion.adapter.TabAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule12_ProvideAdapter2Factory implements Factory<TabAdapter> {
  private final ProtoListModule12 module;

  /**
   * Called once for each adapter built, so adapters share a list only if this provider returns the
   * same instance each time.
   */
  private final Provider<List<TabInfo>> listProvider;

  public ProtoListModule12_ProvideAdapter2Factory(
      ProtoListModule12 module, Provider<List<TabInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public TabAdapter get() {
    // If listProvider throws, the module is never called; if the module returns null,
    // NullPointerException carries the stated message.
    return Preconditions.checkNotNull(
        module.provideAdapter2(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideAdapter2Factory create(
      ProtoListModule12 module, Provider<List<TabInfo>> listProvider) {
    return new ProtoListModule12_ProvideAdapter2Factory(module, listProvider);
  }

  /**
   * For callers that already hold the TabInfo list and the module; the result is checked the same
   * way.
   */
  public static TabAdapter proxyProvideAdapter2(
      ProtoListModule12 instance, List<TabInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter2(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
