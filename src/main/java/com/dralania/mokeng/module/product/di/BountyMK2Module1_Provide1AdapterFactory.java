/*
 * Supplies a BountySkuAdapter1 by passing the LuckType list from its provider into
 * BountyMK2Module1.provide1Adapter. A null result is rejected. The get path and the static proxy
 * path make the same module call, but the proxy takes the list directly instead of reading a
 * provider.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Module1_Provide1AdapterFactory implements Factory<BountySkuAdapter1> {
  private final BountyMK2Module1 module;

  private final Provider<List<LuckType>> listProvider;

  public BountyMK2Module1_Provide1AdapterFactory(BountyMK2Module1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountySkuAdapter1 get() {
    // The list provider is read first, then the module builds the adapter from it. If the module
    // returns null, checkNotNull throws a NullPointerException carrying this message, so a missing
    // adapter fails here and not later inside the presenter.
    return Preconditions.checkNotNull(module.provide1Adapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK2Module1_Provide1AdapterFactory create(BountyMK2Module1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMK2Module1_Provide1AdapterFactory(module, listProvider);
  }

  public static BountySkuAdapter1 proxyProvide1Adapter(BountyMK2Module1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(instance.provide1Adapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
