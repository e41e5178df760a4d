/*
 * Adapts BountyMKModule1.provideAdapter1 to Dagger's Factory interface. get fetches the
 * AuctionProductType list from its provider, passes it to the module, and rejects a null result.
 * The static proxy makes the same call with a module and list supplied directly.
 */
package com.dralania.mokeng.module.blindbox.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BountyMKModule1_ProvideAdapter1Factory implements Factory<MoliTypeAdapter> {
  private final BountyMKModule1 module;

  private final Provider<List<AuctionProductType>> listProvider;

  public BountyMKModule1_ProvideAdapter1Factory(BountyMKModule1 module,
      Provider<List<AuctionProductType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MoliTypeAdapter get() {
    // The list provider is read on each call, so the module receives whatever instance that
    // provider yields. A null adapter from the module throws NullPointerException with this
    // message instead of reaching the injection target.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMKModule1_ProvideAdapter1Factory create(BountyMKModule1 module,
      Provider<List<AuctionProductType>> listProvider) {
    return new BountyMKModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static MoliTypeAdapter proxyProvideAdapter1(BountyMKModule1 instance,
      List<AuctionProductType> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
