/*
 * Supplies the AgentTagAdapter by handing a RecordsBean list to AgentHomeModule1.provideAdapter.
 * get and proxyProvideAdapter do the same work: get pulls the list from its provider, while the
 * static proxy takes the module and the list directly.
 */
package com.dralania.mokeng.module.agent.di;

import com.dralania.mokeng.app.data.entity.StudioSeries;
import com.dralania.mokeng.module.agent.adapter.AgentTagAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AgentHomeModule1_ProvideAdapterFactory implements Factory<AgentTagAdapter> {
  private final AgentHomeModule1 module;

  private final Provider<List<StudioSeries.RecordsBean>> listProvider;

  public AgentHomeModule1_ProvideAdapterFactory(AgentHomeModule1 module,
      Provider<List<StudioSeries.RecordsBean>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public AgentTagAdapter get() {
    // If the module returns a null adapter, checkNotNull turns it into a NullPointerException with
    // this message at lookup time, so the null never reaches the activity's or presenter's adapter
    // field.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AgentHomeModule1_ProvideAdapterFactory create(AgentHomeModule1 module,
      Provider<List<StudioSeries.RecordsBean>> listProvider) {
    return new AgentHomeModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static AgentTagAdapter proxyProvideAdapter(AgentHomeModule1 instance,
      List<StudioSeries.RecordsBean> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
