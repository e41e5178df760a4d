/*
 * Turns BountyMK1Module1.provideAdapter into a Factory: get pulls the list from its provider and
 * builds a BountySku1Adapter around it, so the adapter shows whichever list that provider yields.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.product.adapter.BountySku1Adapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyMK1Module1_ProvideAdapterFactory implements Factory<BountySku1Adapter> {
  private final BountyMK1Module1 module;

  private final Provider<List<LuckType>> listProvider;

  public BountyMK1Module1_ProvideAdapterFactory(BountyMK1Module1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountySku1Adapter get() {
    // A null return from provideAdapter becomes a NullPointerException with this message, so a
    // null never reaches the presenter or the activity.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK1Module1_ProvideAdapterFactory create(BountyMK1Module1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMK1Module1_ProvideAdapterFactory(module, listProvider);
  }
}
