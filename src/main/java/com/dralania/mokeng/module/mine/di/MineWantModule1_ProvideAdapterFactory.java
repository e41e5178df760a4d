/*
 * Turns the provideAdapter method of MineWantModule1 into a Dagger Factory for WantAdapter. get()
 * fetches a list of HistoryBrowse from the list provider, passes it to the module, and rejects a
 * null result. proxyProvideAdapter does the same for a caller that already holds the module and
 * the list.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse;
import com.dralania.mokeng.module.mine.adapter.WantAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MineWantModule1_ProvideAdapterFactory implements Factory<WantAdapter> {
  private final MineWantModule1 module;

  private final Provider<List<HistoryBrowse>> listProvider;

  public MineWantModule1_ProvideAdapterFactory(
      MineWantModule1 module, Provider<List<HistoryBrowse>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public WantAdapter get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if provideAdapter
    // returns null, so the failure shows up where the adapter is built rather than later where it
    // is used.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MineWantModule1_ProvideAdapterFactory create(
      MineWantModule1 module, Provider<List<HistoryBrowse>> listProvider) {
    return new MineWantModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static WantAdapter proxyProvideAdapter(MineWantModule1 instance,
      List<HistoryBrowse> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
