/*
 * Creates a SearchStudioAdapter for Dagger from SearchGlobalModule1.provideAdapter3. get() asks
 * listProvider for a List<StudioInfo> on every call and passes it on, so the adapter receives
 * whichever list that provider yields at that time. create builds the factory around a given
 * module and list provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.home.adapter.SearchStudioAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter3Factory implements Factory<SearchStudioAdapter> {
  private final SearchGlobalModule1 module;

  private final Provider<List<StudioInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter3Factory(SearchGlobalModule1 module,
      Provider<List<StudioInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public SearchStudioAdapter get() {
    // A null result from provideAdapter3 is rejected here with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(module.provideAdapter3(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter3Factory create(SearchGlobalModule1 module,
      Provider<List<StudioInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter3Factory(module, listProvider);
  }

  /**
   * Same checked module call, but the caller supplies the list and listProvider is not consulted.
   */
  public static SearchStudioAdapter proxyProvideAdapter3(SearchGlobalModule1 instance,
      List<StudioInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter3(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
