/*
 * Gives Dagger the List<StudioInfo> produced by SearchGlobalModule1.provideList3. Every get() call
 * goes back to the module, so whether callers share one list is decided there.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList3Factory implements Factory<List<StudioInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList3Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioInfo> get() {
    // If provideList3 returns null, this throws a NullPointerException with the message instead of
    // passing null on.
    return Preconditions.checkNotNull(module.provideList3(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList3Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList3Factory(module);
  }

  public static List<StudioInfo> proxyProvideList3(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList3(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
