/*
 * Supplies a BountyLeftAdapter1 by passing a LuckType list, resolved from its provider on each
 * get, to provideAdapter on a stored BountyMKModule1. A null adapter from the module ends in a
 * NullPointerException rather than a null result. The static proxy method does the same work with
 * a list and module the caller supplies directly.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyMKModule1_ProvideAdapterFactory implements Factory<BountyLeftAdapter1> {
  private final BountyMKModule1 module;

  /**
   * Resolved again on every get, so each adapter is built from whatever list the binding returns
   * at that time.
   */
  private final Provider<List<LuckType>> listProvider;

  public BountyMKModule1_ProvideAdapterFactory(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountyLeftAdapter1 get() {
    // The list is fetched before the module method runs, and a failure there stops the call. A
    // null from provideAdapter makes checkNotNull throw with this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideAdapterFactory create(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMKModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Bypasses the provider and builds the adapter from the given list, keeping the same null check
   * as get.
   */
  public static BountyLeftAdapter1 proxyProvideAdapter(BountyMKModule1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
