/*
 * Supplies a List<TabInfo> to Dagger by calling ProtoListModule32.provideList2 on the held module
 * each time get() runs, and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.TabInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProtoListModule32_ProvideList2Factory implements Factory<List<TabInfo>> {
  private final ProtoListModule32 module;

  public ProtoListModule32_ProvideList2Factory(ProtoListModule32 module) {
    this.module = module;
  }

  @Override
  public List<TabInfo> get() {
    // Nothing is cached here, so every call runs provideList2 again; a null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule32_ProvideList2Factory create(ProtoListModule32 module) {
    return new ProtoListModule32_ProvideList2Factory(module);
  }

  /**
   * Same null check, for callers that hold a module instance but no factory.
   */
  public static List<TabInfo> proxyProvideList2(ProtoListModule32 instance) {
    return Preconditions.checkNotNull(instance.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
