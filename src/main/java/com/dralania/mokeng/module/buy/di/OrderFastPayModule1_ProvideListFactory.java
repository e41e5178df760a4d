/*
 * Supplies the List<OrderMergeInfo> binding by calling OrderFastPayModule1.provideList on each
 * get. Whether callers share one list depends on that method and on any scoping wrapped around
 * this factory. A null return throws a NullPointerException with the given message instead of
 * being injected.
 */
package com.dralania.mokeng.module.buy.di;

import com.dralania.mokeng.app.data.entity.OrderMergeInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class OrderFastPayModule1_ProvideListFactory implements Factory<List<OrderMergeInfo>> {
  private final OrderFastPayModule1 module;

  public OrderFastPayModule1_ProvideListFactory(OrderFastPayModule1 module) {
    this.module = module;
  }

  @Override
  public List<OrderMergeInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderFastPayModule1_ProvideListFactory create(OrderFastPayModule1 module) {
    return new OrderFastPayModule1_ProvideListFactory(module);
  }

  public static List<OrderMergeInfo> proxyProvideList(OrderFastPayModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
