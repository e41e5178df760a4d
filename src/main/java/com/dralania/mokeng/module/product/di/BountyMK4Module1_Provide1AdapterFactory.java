/*
 * Supplies a BountySkuAdapter2 by feeding the LuckType list from its provider into
 * BountyMK4Module1.provide1Adapter, refusing a null adapter. The get path and the static proxy
 * make the same module call, but the proxy receives the list as an argument instead of reading a
 * provider.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK4Module1_Provide1AdapterFactory implements Factory<BountySkuAdapter2> {
  private final BountyMK4Module1 module;

  private final Provider<List<LuckType>> listProvider;

  public BountyMK4Module1_Provide1AdapterFactory(BountyMK4Module1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountySkuAdapter2 get() {
    // The list provider is read first and the module then builds the adapter from it. A null
    // return makes checkNotNull throw a NullPointerException with this message, so the failure
    // shows up here instead of in later use.
    return Preconditions.checkNotNull(module.provide1Adapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK4Module1_Provide1AdapterFactory create(BountyMK4Module1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMK4Module1_Provide1AdapterFactory(module, listProvider);
  }

  public static BountySkuAdapter2 proxyProvide1Adapter(BountyMK4Module1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(instance.provide1Adapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
