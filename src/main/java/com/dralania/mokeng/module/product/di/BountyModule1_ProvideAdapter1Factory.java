/*
 * Supplies a BountyRightAdapter by taking a LuckRecord list from its provider and passing it to
 * BountyModule1.provideAdapter1. A null result makes Dagger's Preconditions.checkNotNull throw a
 * NullPointerException.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckRecord;
import com.dralania.mokeng.module.product.adapter.BountyRightAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyModule1_ProvideAdapter1Factory implements Factory<BountyRightAdapter> {
  private final BountyModule1 module;

  private final Provider<List<LuckRecord>> listProvider;

  public BountyModule1_ProvideAdapter1Factory(BountyModule1 module,
      Provider<List<LuckRecord>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountyRightAdapter get() {
    // Each call asks listProvider for the list again. In DaggerBountyComponent that provider is a
    // memoizing DoubleCheck, so every adapter built here gets the same list object.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyModule1_ProvideAdapter1Factory create(BountyModule1 module,
      Provider<List<LuckRecord>> listProvider) {
    return new BountyModule1_ProvideAdapter1Factory(module, listProvider);
  }

  /**
   * Static form for callers that already hold the module and the list, with the same null check
   * and no Provider.
   */
  public static BountyRightAdapter proxyProvideAdapter1(BountyModule1 instance,
      List<LuckRecord> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
