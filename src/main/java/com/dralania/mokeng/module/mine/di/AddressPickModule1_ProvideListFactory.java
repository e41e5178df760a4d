/*
 * Exposes AddressPickModule1.provideList as a Dagger Factory. get() and the static proxy both call
 * the module and throw through checkNotNull if it returns null, so neither path hands a null list
 * on to the adapter or presenter.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.AddressInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class AddressPickModule1_ProvideListFactory implements Factory<List<AddressInfo>> {
  private final AddressPickModule1 module;

  public AddressPickModule1_ProvideListFactory(AddressPickModule1 module) {
    this.module = module;
  }

  @Override
  public List<AddressInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds the module it is given and does not copy it, so later changes to that module's state
   * affect every list it produces.
   */
  public static AddressPickModule1_ProvideListFactory create(AddressPickModule1 module) {
    return new AddressPickModule1_ProvideListFactory(module);
  }

  public static List<AddressInfo> proxyProvideList(AddressPickModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
