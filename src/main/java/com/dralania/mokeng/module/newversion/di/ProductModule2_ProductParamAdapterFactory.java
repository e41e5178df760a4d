/*
 * Supplies an AuctionDetailKVAdapter by passing the KeyValu list from listProvider to
 * ProductModule2.productParamAdapter. get reads the list and calls the module method on every
 * call; a shared adapter requires wrapping this factory. If the module returns null, a
 * NullPointerException with the given message is thrown.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.KeyValu;
import com.dralania.mokeng.module.auction.adapter.AuctionDetailKVAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductModule2_ProductParamAdapterFactory implements Factory<AuctionDetailKVAdapter> {
  private final ProductModule2 module;

  private final Provider<List<KeyValu>> listProvider;

  public ProductModule2_ProductParamAdapterFactory(ProductModule2 module,
      Provider<List<KeyValu>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AuctionDetailKVAdapter get() {
    // The list is read from its provider at the moment of this call, so a single-instance list
    // provider gives every adapter the same list object.
    return Preconditions.checkNotNull(
        module.productParamAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProductParamAdapterFactory create(ProductModule2 module,
      Provider<List<KeyValu>> listProvider) {
    return new ProductModule2_ProductParamAdapterFactory(module, listProvider);
  }

  /**
   * Same as get, but with the module and list passed in directly instead of read from providers.
   */
  public static AuctionDetailKVAdapter proxyProductParamAdapter(ProductModule2 instance,
      List<KeyValu> list) {
    return Preconditions.checkNotNull(
        instance.productParamAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
