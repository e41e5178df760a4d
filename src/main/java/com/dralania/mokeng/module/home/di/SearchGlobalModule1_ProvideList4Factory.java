/*
 * Provides Dagger with the List<AgentInfo> from SearchGlobalModule1.provideList4. get() re-invokes
 * the module each time, so instance sharing, if any, comes from the module.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.AgentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList4Factory implements Factory<List<AgentInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList4Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<AgentInfo> get() {
    // checkNotNull throws a NullPointerException with this message when provideList4 yields null,
    // stopping null before the adapter sees it.
    return Preconditions.checkNotNull(module.provideList4(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList4Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList4Factory(module);
  }

  public static List<AgentInfo> proxyProvideList4(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList4(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
