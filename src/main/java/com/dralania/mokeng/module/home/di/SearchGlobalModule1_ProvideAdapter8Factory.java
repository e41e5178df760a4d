/*
 * Builds a SearchLuckAdapter for Dagger via SearchGlobalModule1.provideAdapter8. get() pulls a
 * List<LuckInfo> from listProvider on each call and hands it to the module, so the adapter uses
 * the list that provider yields at that time. create binds the factory to a module and list
 * provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.LuckInfo;
import com.dralania.mokeng.module.home.adapter.SearchLuckAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter8Factory implements Factory<SearchLuckAdapter> {
  private final SearchGlobalModule1 module;

  private final Provider<List<LuckInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter8Factory(SearchGlobalModule1 module,
      Provider<List<LuckInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public SearchLuckAdapter get() {
    // checkNotNull makes a null from provideAdapter8 fail here with a NullPointerException and
    // this message.
    return Preconditions.checkNotNull(module.provideAdapter8(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter8Factory create(SearchGlobalModule1 module,
      Provider<List<LuckInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter8Factory(module, listProvider);
  }

  /**
   * Same checked call, with the list taken from the caller rather than from listProvider.
   */
  public static SearchLuckAdapter proxyProvideAdapter8(SearchGlobalModule1 instance,
      List<LuckInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter8(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
