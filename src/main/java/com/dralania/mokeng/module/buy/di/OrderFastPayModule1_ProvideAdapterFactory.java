/*
 * Supplies the OrderFastPayAdapter binding by calling OrderFastPayModule1.provideAdapter with the
 * list from the list provider, so the adapter is built over whatever List<OrderMergeInfo> that
 * provider yields. Both get and the static proxy reject a null result.
 */
package com.dralania.mokeng.module.buy.di;

import com.dralania.mokeng.app.data.entity.OrderMergeInfo;
import com.dralania.mokeng.module.buy.adapter.OrderFastPayAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class OrderFastPayModule1_ProvideAdapterFactory implements Factory<OrderFastPayAdapter> {
  private final OrderFastPayModule1 module;

  private final Provider<List<OrderMergeInfo>> listProvider;

  public OrderFastPayModule1_ProvideAdapterFactory(
      OrderFastPayModule1 module, Provider<List<OrderMergeInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public OrderFastPayAdapter get() {
    // checkNotNull throws a NullPointerException with this message if provideAdapter returns null,
    // so a missing adapter fails here instead of later inside the presenter.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderFastPayModule1_ProvideAdapterFactory create(
      OrderFastPayModule1 module, Provider<List<OrderMergeInfo>> listProvider) {
    return new OrderFastPayModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Does the same as get, but with a caller-supplied module and an already resolved list.
   */
  public static OrderFastPayAdapter proxyProvideAdapter(
      OrderFastPayModule1 instance, List<OrderMergeInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
