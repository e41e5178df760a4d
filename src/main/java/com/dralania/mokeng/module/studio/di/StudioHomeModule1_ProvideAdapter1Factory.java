/*
 * Supplies the studio tag-more adapter by passing a list of StudioSeries.RecordsBean from
 * listProvider to the module's provideAdapter1. A null result is turned into a
 * NullPointerException. The list is requested again on every get. The tag adapter factory takes a
 * provider of the same list type, so which list each adapter sees depends entirely on the
 * providers passed to create. proxyProvideAdapter1 does the same with a list supplied directly.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.studio.adapter.StudioTagMoreAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class StudioHomeModule1_ProvideAdapter1Factory implements Factory<StudioTagMoreAdapter> {
  private final StudioHomeModule1 module;

  private final Provider<List<StudioSeries.RecordsBean>> listProvider;

  public StudioHomeModule1_ProvideAdapter1Factory(
      StudioHomeModule1 module, Provider<List<StudioSeries.RecordsBean>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public StudioTagMoreAdapter get() {
    // The list is resolved before the module method runs, so list provider errors surface first.
    return Preconditions.checkNotNull(
        module.provideAdapter1(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioHomeModule1_ProvideAdapter1Factory create(
      StudioHomeModule1 module, Provider<List<StudioSeries.RecordsBean>> listProvider) {
    return new StudioHomeModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static StudioTagMoreAdapter proxyProvideAdapter1(StudioHomeModule1 instance,
      List<StudioSeries.RecordsBean> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
