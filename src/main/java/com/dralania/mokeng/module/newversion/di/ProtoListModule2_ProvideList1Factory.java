/*
 * Supplies a List<HotSell> to Dagger by calling ProtoListModule2.provideList1 on the held module
 * each time get() runs, and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.HotSell;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProtoListModule2_ProvideList1Factory implements Factory<List<HotSell>> {
  private final ProtoListModule2 module;

  public ProtoListModule2_ProvideList1Factory(ProtoListModule2 module) {
    this.module = module;
  }

  @Override
  public List<HotSell> get() {
    // Nothing is cached here, so every call runs provideList1 again; a null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule2_ProvideList1Factory create(ProtoListModule2 module) {
    return new ProtoListModule2_ProvideList1Factory(module);
  }

  /**
   * Same null check, for callers that hold a module instance but no factory.
   */
  public static List<HotSell> proxyProvideList1(ProtoListModule2 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
