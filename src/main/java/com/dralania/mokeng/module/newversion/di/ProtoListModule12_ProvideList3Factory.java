/*
 * Supplies a List<AuctionProductType> to Dagger by calling ProtoListModule12.provideList3 on the
 * held module each time get() runs, and refuses a null result.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ProtoListModule12_ProvideList3Factory implements Factory<List<AuctionProductType>> {
  private final ProtoListModule12 module;

  public ProtoListModule12_ProvideList3Factory(ProtoListModule12 module) {
    this.module = module;
  }

  @Override
  public List<AuctionProductType> get() {
    // Nothing is cached here, so every call runs provideList3 again; a null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideList3(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideList3Factory create(ProtoListModule12 module) {
    return new ProtoListModule12_ProvideList3Factory(module);
  }

  /**
   * Same null check, for callers that hold a module instance but no factory.
   */
  public static List<AuctionProductType> proxyProvideList3(ProtoListModule12 instance) {
    return Preconditions.checkNotNull(instance.provideList3(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
