/*
 * Wraps the provideList method of MineWantModule1 as a Dagger Factory of List<HistoryBrowse>. Both
 * get() and proxyProvideList call the module with no arguments and throw NullPointerException if
 * it returns null. A list of this type is what MineWantModule1_ProvideAdapterFactory and
 * MineWantPresenter_Factory take through their list providers.
 */
package com.dralania.mokeng.module.mine.di;

import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MineWantModule1_ProvideListFactory implements Factory<List<HistoryBrowse>> {
  private final MineWantModule1 module;

  public MineWantModule1_ProvideListFactory(MineWantModule1 module) {
    this.module = module;
  }

  @Override
  public List<HistoryBrowse> get() {
    return Preconditions.checkNotNull(
        module.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MineWantModule1_ProvideListFactory create(MineWantModule1 module) {
    return new MineWantModule1_ProvideListFactory(module);
  }

  public static List<HistoryBrowse> proxyProvideList(MineWantModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
