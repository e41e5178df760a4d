/*
 * Produces a MallNewsAdapter by fetching a List<NewsInfo> from its provider and handing it to the
 * module's provideAdapter. Both get() and the static proxyProvideAdapter reject a null adapter
 * with checkNotNull, which throws a NullPointerException carrying the quoted message. The proxy
 * takes the list directly, for callers that already hold one.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MallNewsModule2_ProvideAdapterFactory implements Factory<MallNewsAdapter> {
  private final MallNewsModule2 module;

  private final Provider<List<NewsInfo>> listProvider;

  public MallNewsModule2_ProvideAdapterFactory(MallNewsModule2 module,
      Provider<List<NewsInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallNewsAdapter get() {
    // The list provider is queried first, so any failure there surfaces before provideAdapter
    // runs.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallNewsModule2_ProvideAdapterFactory create(MallNewsModule2 module,
      Provider<List<NewsInfo>> listProvider) {
    return new MallNewsModule2_ProvideAdapterFactory(module, listProvider);
  }

  public static MallNewsAdapter proxyProvideAdapter(MallNewsModule2 instance,
      List<NewsInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
