/*
 * Supplies a BountySkuAdapter by calling provide1Adapter on a stored BountyMKModule1 with a
 * LuckType list taken from a separate provider. On every get the list is resolved first, then
 * handed to the module, and a null adapter is turned into an exception. The static proxy method
 * skips the provider so a caller can pass the list directly.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySkuAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyMKModule1_Provide1AdapterFactory implements Factory<BountySkuAdapter> {
  private final BountyMKModule1 module;

  /**
   * The list comes from its own binding, so whatever that provider returns is what the adapter is
   * built with.
   */
  private final Provider<List<LuckType>> listProvider;

  public BountyMKModule1_Provide1AdapterFactory(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountySkuAdapter get() {
    // listProvider.get() runs before provide1Adapter, so if it throws the module is never called.
    // A null adapter raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provide1Adapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_Provide1AdapterFactory create(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMKModule1_Provide1AdapterFactory(module, listProvider);
  }

  /**
   * Applies the same null rejection as get to a list and module instance supplied by the caller.
   */
  public static BountySkuAdapter proxyProvide1Adapter(BountyMKModule1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(
        instance.provide1Adapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
