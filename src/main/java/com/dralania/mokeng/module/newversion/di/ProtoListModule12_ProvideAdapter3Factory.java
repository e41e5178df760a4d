/*
 * Produces a MoliTypeAdapter2 over a list of AuctionProductType. get() resolves the list, gives it
 * to the module's provideAdapter3, and refuses a null adapter. The static proxy takes the list
 * directly, so the module call and the null check are the same on both paths.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType;
import com.dralania.mokeng.module.newversion.adapter.MoliTypeAdapter2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule12_ProvideAdapter3Factory implements Factory<MoliTypeAdapter2> {
  private final ProtoListModule12 module;

  /**
   * Supplies the auction product type list. Its current value is read at each get(), not once at
   * construction.
   */
  private final Provider<List<AuctionProductType>> listProvider;

  public ProtoListModule12_ProvideAdapter3Factory(
      ProtoListModule12 module, Provider<List<AuctionProductType>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MoliTypeAdapter2 get() {
    // The order is fixed: list first, then the module call, then the null check. An empty list is
    // passed through as is; only a null adapter is rejected here.
    return Preconditions.checkNotNull(
        module.provideAdapter3(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideAdapter3Factory create(
      ProtoListModule12 module, Provider<List<AuctionProductType>> listProvider) {
    return new ProtoListModule12_ProvideAdapter3Factory(module, listProvider);
  }

  /**
   * Passes the caller's list straight to provideAdapter3 and applies the same null check.
   */
  public static MoliTypeAdapter2 proxyProvideAdapter3(
      ProtoListModule12 instance, List<AuctionProductType> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter3(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
