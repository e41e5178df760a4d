/*
 * Supplies a BountyLeftAdapter by taking a LuckType list from its provider and passing it to
 * BountyModule1.provideAdapter. Dagger's Preconditions.checkNotNull throws a NullPointerException
 * if the module method returns null.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountyLeftAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyModule1_ProvideAdapterFactory implements Factory<BountyLeftAdapter> {
  private final BountyModule1 module;

  private final Provider<List<LuckType>> listProvider;

  public BountyModule1_ProvideAdapterFactory(BountyModule1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountyLeftAdapter get() {
    // The list is fetched per call. DaggerBountyComponent hands in a DoubleCheck list provider, so
    // the adapter and the presenter's leftList are the same object.
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyModule1_ProvideAdapterFactory create(BountyModule1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Static form that skips the Provider and applies the same null check to a list the caller
   * passes in.
   */
  public static BountyLeftAdapter proxyProvideAdapter(BountyModule1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
