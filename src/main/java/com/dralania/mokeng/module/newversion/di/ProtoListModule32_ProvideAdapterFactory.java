/*
 * Builds a MallNewsAdapter1 for Dagger in two steps. Each get() first pulls a List<NewsInfo> from
 * listProvider, then passes it to ProtoListModule32.provideAdapter, and a null adapter is
 * rejected.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.NewsInfo;
import com.dralania.mokeng.module.news.adapter.MallNewsAdapter1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule32_ProvideAdapterFactory implements Factory<MallNewsAdapter1> {
  private final ProtoListModule32 module;

  /**
   * This is the source of the news list handed to the adapter. It is read once per get(), so each
   * adapter receives whatever list the provider yields then.
   */
  private final Provider<List<NewsInfo>> listProvider;

  public ProtoListModule32_ProvideAdapterFactory(ProtoListModule32 module,
      Provider<List<NewsInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallNewsAdapter1 get() {
    // The list is fetched before provideAdapter runs; a null adapter throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule32_ProvideAdapterFactory create(ProtoListModule32 module,
      Provider<List<NewsInfo>> listProvider) {
    return new ProtoListModule32_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Skips listProvider, because the caller passes the list in directly.
   */
  public static MallNewsAdapter1 proxyProvideAdapter(ProtoListModule32 instance,
      List<NewsInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
