/*
 * Supplies the StudioProductAdapter returned by SearchStudioModule1.provideAdapter. It feeds that
 * method the list from a List<StudioPrototype> provider and rejects a null result. Both get and
 * the static proxy route through the same null check.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.StudioPrototype;
import com.dralania.mokeng.module.studio.adapter.StudioProductAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchStudioModule1_ProvideAdapterFactory implements Factory<StudioProductAdapter> {
  private final SearchStudioModule1 module;

  private final Provider<List<StudioPrototype>> listProvider;

  public SearchStudioModule1_ProvideAdapterFactory(SearchStudioModule1 module, Provider<List<StudioPrototype>> listProvider) {  
    this.module = module;
    this.listProvider = listProvider;
  }

  /**
   * Fetches the list first, then lets the module build the adapter. If provideAdapter returns
   * null, checkNotNull throws a NullPointerException with the message below instead of passing
   * null on.
   */
  @Override
  public StudioProductAdapter get() {  
    return Preconditions.checkNotNull(
    module.provideAdapter(listProvider.get()), 
    "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchStudioModule1_ProvideAdapterFactory create(SearchStudioModule1 module, Provider<List<StudioPrototype>> listProvider) {  
    return new SearchStudioModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Same null check as get, for a caller that already holds the module and the list and has no
   * provider.
   */
  public static StudioProductAdapter proxyProvideAdapter(SearchStudioModule1 instance, List<StudioPrototype> list) {  
    return Preconditions.checkNotNull(
    instance.provideAdapter(list), 
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
