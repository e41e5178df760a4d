/*
 * Supplies the RecordsBean list by calling AgentHomeModule1.provideList, either through get on the
 * module held here or through the static proxyProvideList on a module passed in.
 */
package com.dralania.mokeng.module.agent.di;

import com.dralania.mokeng.app.data.entity.StudioSeries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class AgentHomeModule1_ProvideListFactory implements Factory<List<StudioSeries.RecordsBean>> {
  private final AgentHomeModule1 module;

  public AgentHomeModule1_ProvideListFactory(AgentHomeModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioSeries.RecordsBean> get() {
    // Whether callers share one list depends on what provideList returns each time; this factory
    // adds no caching, only the null check.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AgentHomeModule1_ProvideListFactory create(AgentHomeModule1 module) {
    return new AgentHomeModule1_ProvideListFactory(module);
  }

  public static List<StudioSeries.RecordsBean> proxyProvideList(AgentHomeModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
