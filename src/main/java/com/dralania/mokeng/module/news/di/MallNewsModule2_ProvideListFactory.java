/*
 * Supplies the List<NewsInfo> by calling the module's provideList on every get(), with nothing
 * cached here. A null from the module fails at once with a NullPointerException from checkNotNull
 * instead of reaching a consumer. proxyProvideList applies the same check to a module passed in.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.data.entity.NewsInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MallNewsModule2_ProvideListFactory implements Factory<List<NewsInfo>> {
  private final MallNewsModule2 module;

  public MallNewsModule2_ProvideListFactory(MallNewsModule2 module) {
    this.module = module;
  }

  @Override
  public List<NewsInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallNewsModule2_ProvideListFactory create(MallNewsModule2 module) {
    return new MallNewsModule2_ProvideListFactory(module);
  }

  public static List<NewsInfo> proxyProvideList(MallNewsModule2 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
