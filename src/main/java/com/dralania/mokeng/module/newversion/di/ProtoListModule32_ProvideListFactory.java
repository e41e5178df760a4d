/*
 * Supplies a List<NewsInfo> to Dagger by calling ProtoListModule32.provideList on the held module
 * each time get() runs, and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.NewsInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProtoListModule32_ProvideListFactory implements Factory<List<NewsInfo>> {
  private final ProtoListModule32 module;

  public ProtoListModule32_ProvideListFactory(ProtoListModule32 module) {
    this.module = module;
  }

  @Override
  public List<NewsInfo> get() {
    // Nothing is cached here, so every call runs provideList again; a null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule32_ProvideListFactory create(ProtoListModule32 module) {
    return new ProtoListModule32_ProvideListFactory(module);
  }

  /**
   * Same null check, for callers that hold a module instance but no factory.
   */
  public static List<NewsInfo> proxyProvideList(ProtoListModule32 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
