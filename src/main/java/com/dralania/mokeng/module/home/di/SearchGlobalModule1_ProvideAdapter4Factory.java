/*
 * Supplies a SearchAgentAdapter to Dagger using SearchGlobalModule1.provideAdapter4. get() obtains
 * a List<AgentInfo> from listProvider each time before calling the module, so the adapter wraps
 * the list that provider returns at that moment. create joins a module with its list provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.AgentInfo;
import com.dralania.mokeng.module.home.adapter.SearchAgentAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter4Factory implements Factory<SearchAgentAdapter> {
  private final SearchGlobalModule1 module;

  private final Provider<List<AgentInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter4Factory(SearchGlobalModule1 module,
      Provider<List<AgentInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public SearchAgentAdapter get() {
    // checkNotNull fails fast with a NullPointerException and this message when provideAdapter4
    // yields null.
    return Preconditions.checkNotNull(module.provideAdapter4(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter4Factory create(SearchGlobalModule1 module,
      Provider<List<AgentInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter4Factory(module, listProvider);
  }

  /**
   * Bypasses listProvider: the caller passes the list, and the module result is null-checked as in
   * get().
   */
  public static SearchAgentAdapter proxyProvideAdapter4(SearchGlobalModule1 instance,
      List<AgentInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter4(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
