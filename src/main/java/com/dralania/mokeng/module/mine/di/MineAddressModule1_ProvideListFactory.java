/*
 * Exposes MineAddressModule1.provideList as a Dagger Factory. get() and the static proxy both call
 * the module and throw through checkNotNull if it returns null, so neither path passes a null list
 * on to the adapter or presenter.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.AddressInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MineAddressModule1_ProvideListFactory implements Factory<List<AddressInfo>> {
  private final MineAddressModule1 module;

  public MineAddressModule1_ProvideListFactory(MineAddressModule1 module) {
    this.module = module;
  }

  @Override
  public List<AddressInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the given module by reference, so its later state changes affect every list produced.
   */
  public static MineAddressModule1_ProvideListFactory create(MineAddressModule1 module) {
    return new MineAddressModule1_ProvideListFactory(module);
  }

  public static List<AddressInfo> proxyProvideList(MineAddressModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
