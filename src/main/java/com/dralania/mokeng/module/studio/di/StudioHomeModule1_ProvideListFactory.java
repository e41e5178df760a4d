/*
 * Supplies the list of StudioSeries.RecordsBean by asking StudioHomeModule1 for it, and fails on a
 * null result through the Preconditions check, so a caller gets either a non-null list or an
 * exception.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioSeries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * ================================================
 * Dagger 会根据类名自动生成一个名字为  类名_加_要创建的对象名字 的类,  其用于生产对象, 会被调用以创建一个实例
 * ================================================
 */
public final class StudioHomeModule1_ProvideListFactory implements Factory<List<StudioSeries.RecordsBean>> {
  private final StudioHomeModule1 module;

  public StudioHomeModule1_ProvideListFactory(StudioHomeModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioSeries.RecordsBean> get() {
    // Each get() calls provideList() again, so whether callers share one list depends on what the
    // module returns.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioHomeModule1_ProvideListFactory create(StudioHomeModule1 module) {
    return new StudioHomeModule1_ProvideListFactory(module);
  }

  /**
   * Applies the same null check as get(), but to a module passed in, for callers that hold no
   * factory.
   */
  public static List<StudioSeries.RecordsBean> proxyProvideList(StudioHomeModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
