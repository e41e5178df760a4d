/*
 * Supplies the studio tag adapter by passing a StudioSeries.RecordsBean list from listProvider to
 * the module's provideAdapter, rejecting a null result with a NullPointerException. Each get
 * fetches the list again, with no caching here. Because the adapter1 factory accepts the same list
 * type, whether the two adapters share one list is decided solely by the providers given to
 * create. proxyProvideAdapter applies the same check to a caller-supplied list.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.studio.adapter.StudioTagAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class StudioHomeModule1_ProvideAdapterFactory implements Factory<StudioTagAdapter> {
  private final StudioHomeModule1 module;

  private final Provider<List<StudioSeries.RecordsBean>> listProvider;

  public StudioHomeModule1_ProvideAdapterFactory(
      StudioHomeModule1 module, Provider<List<StudioSeries.RecordsBean>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public StudioTagAdapter get() {
    // listProvider.get runs before provideAdapter, so an error from the list provider is thrown
    // ahead of any adapter error.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioHomeModule1_ProvideAdapterFactory create(
      StudioHomeModule1 module, Provider<List<StudioSeries.RecordsBean>> listProvider) {
    return new StudioHomeModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static StudioTagAdapter proxyProvideAdapter(StudioHomeModule1 instance,
      List<StudioSeries.RecordsBean> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
