/*
 * Builds the address-pick adapter by calling AddressPickModule1.provideAdapter with whatever list
 * the list provider yields at call time. get() and the static proxy both pass the result through
 * checkNotNull, which throws with the fixed message if the module returns null. The proxy skips
 * the provider and takes a list the caller already holds.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.AddressInfo;
import com.dralania.mokeng.module.mine.adapter.AddressPickAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AddressPickModule1_ProvideAdapterFactory implements Factory<AddressPickAdapter> {
  private final AddressPickModule1 module;

  private final Provider<List<AddressInfo>> listProvider;

  public AddressPickModule1_ProvideAdapterFactory(AddressPickModule1 module,
      Provider<List<AddressInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AddressPickAdapter get() {
    // The list is fetched again on each get(). The adapter and the presenter see one shared list
    // only if that provider returns the same instance.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AddressPickModule1_ProvideAdapterFactory create(AddressPickModule1 module,
      Provider<List<AddressInfo>> listProvider) {
    return new AddressPickModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Lets a caller that already has a module and a list build the adapter without creating a
   * factory object.
   */
  public static AddressPickAdapter proxyProvideAdapter(AddressPickModule1 instance,
      List<AddressInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
