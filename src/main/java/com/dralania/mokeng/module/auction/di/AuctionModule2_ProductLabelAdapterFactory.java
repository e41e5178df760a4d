/*
 * Supplies an AuctionDetailLabelAdapter by asking the label list provider for a List<String> and
 * handing it to AuctionModule2.productLabelAdapter. A null result is not returned; the
 * precondition check throws NullPointerException with the given message. Each get() calls the
 * module again, so any reuse depends on the module method or an enclosing scope.
 */
package com.dralania.mokeng.module.auction.di;

import com.dralania.mokeng.module.auction.adapter.AuctionDetailLabelAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * @see AuctionModule2#productLabelAdapter(List)
 */
public final class AuctionModule2_ProductLabelAdapterFactory implements Factory<AuctionDetailLabelAdapter> {
  private final AuctionModule2 module;

  private final Provider<List<String>> listProvider;

  public AuctionModule2_ProductLabelAdapterFactory(AuctionModule2 module,
      Provider<List<String>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AuctionDetailLabelAdapter get() {
    return Preconditions.checkNotNull(
        module.productLabelAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuctionModule2_ProductLabelAdapterFactory create(AuctionModule2 module,
      Provider<List<String>> listProvider) {
    return new AuctionModule2_ProductLabelAdapterFactory(module, listProvider);
  }

  /**
   * Same module call and null check as get(), but with a caller-supplied module and list instead
   * of the stored provider.
   */
  public static AuctionDetailLabelAdapter proxyProductLabelAdapter(AuctionModule2 instance,
      List<String> list) {
    return Preconditions.checkNotNull(
        instance.productLabelAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
