/*
 * Builds the address-list adapter by calling MineAddressModule1.provideAdapter with whatever list
 * the list provider yields at call time. get() and the static proxy both pass the result through
 * checkNotNull, which throws with the fixed message on null. The proxy skips the provider and
 * takes a list the caller supplies.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.MineAddressAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MineAddressModule1_ProvideAdapterFactory implements Factory<MineAddressAdapter> {
  private final MineAddressModule1 module;

  private final Provider<List<AddressInfo>> listProvider;

  public MineAddressModule1_ProvideAdapterFactory(MineAddressModule1 module,
      Provider<List<AddressInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MineAddressAdapter get() {
    // The list is fetched again on each get(). The adapter and the presenter share contents only
    // if that provider returns the same instance.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MineAddressModule1_ProvideAdapterFactory create(MineAddressModule1 module,
      Provider<List<AddressInfo>> listProvider) {
    return new MineAddressModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Lets a caller that already holds a module and a list build the adapter without creating a
   * factory object.
   */
  public static MineAddressAdapter proxyProvideAdapter(MineAddressModule1 instance,
      List<AddressInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
