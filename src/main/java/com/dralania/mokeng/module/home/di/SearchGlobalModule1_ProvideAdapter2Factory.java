/*
 * Produces a CircleRecommendAdapter1 for Dagger via SearchGlobalModule1.provideAdapter2. Each
 * get() takes a fresh List<CircleInfo> from listProvider and hands it to the module, so the
 * adapter depends on what that provider supplies at call time. create ties the factory to one
 * module and one list provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter2Factory implements Factory<CircleRecommendAdapter1> {
  private final SearchGlobalModule1 module;

  private final Provider<List<CircleInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter2Factory(SearchGlobalModule1 module,
      Provider<List<CircleInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CircleRecommendAdapter1 get() {
    // If provideAdapter2 returns null, checkNotNull throws a NullPointerException with this
    // message instead of injecting null.
    return Preconditions.checkNotNull(module.provideAdapter2(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter2Factory create(SearchGlobalModule1 module,
      Provider<List<CircleInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter2Factory(module, listProvider);
  }

  /**
   * Takes the list directly from the caller rather than from listProvider, then applies the same
   * null check.
   */
  public static CircleRecommendAdapter1 proxyProvideAdapter2(SearchGlobalModule1 instance,
      List<CircleInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter2(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
