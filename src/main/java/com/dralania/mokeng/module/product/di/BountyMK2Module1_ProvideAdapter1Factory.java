/*
 * Supplies a LuckyRecordAdapter by handing the RechargeRecord list from its provider to
 * BountyMK2Module1.provideAdapter1. A null adapter is refused. The static proxy repeats that call
 * for a caller that already holds the module and the list.
 */
package com.dralania.mokeng.module.product.di;

import com.dralania.mokeng.app.data.entity.RechargeRecord;
import com.dralania.mokeng.module.mine.adapter.LuckyRecordAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Module1_ProvideAdapter1Factory implements Factory<LuckyRecordAdapter> {
  private final BountyMK2Module1 module;

  private final Provider<List<RechargeRecord>> listProvider;

  public BountyMK2Module1_ProvideAdapter1Factory(BountyMK2Module1 module,
      Provider<List<RechargeRecord>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public LuckyRecordAdapter get() {
    // Each get reads the list provider once and calls the module once. If provideAdapter1 returns
    // null, a NullPointerException with the given message is thrown instead of passing a null
    // adapter on.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BountyMK2Module1_ProvideAdapter1Factory create(BountyMK2Module1 module,
      Provider<List<RechargeRecord>> listProvider) {
    return new BountyMK2Module1_ProvideAdapter1Factory(module, listProvider);
  }

  // Same null check as get. The list is whatever the caller passes, with no provider involved.
  public static LuckyRecordAdapter proxyProvideAdapter1(BountyMK2Module1 instance,
      List<RechargeRecord> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
