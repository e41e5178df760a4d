/*
 * Supplies BountyCardAdapter instances by passing the LuckType list from listProvider into
 * BountyMKModule1.provideAdapter. A static proxy serves callers that already hold the module and
 * the list.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.dralania.mokeng.app.data.entity.LuckType;
import com.dralania.mokeng.module.blindbox.adapter.BountyCardAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyMKModule1_ProvideAdapterFactory implements Factory<BountyCardAdapter> {
  private final BountyMKModule1 module;

  private final Provider<List<LuckType>> listProvider;

  public BountyMKModule1_ProvideAdapterFactory(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public BountyCardAdapter get() {
    // Preconditions.checkNotNull turns a null return from the module into a NullPointerException,
    // so every consumer of this factory can rely on a non-null adapter.
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideAdapterFactory create(BountyMKModule1 module,
      Provider<List<LuckType>> listProvider) {
    return new BountyMKModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static BountyCardAdapter proxyProvideAdapter(BountyMKModule1 instance,
      List<LuckType> list) {
    return Preconditions.checkNotNull(instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
