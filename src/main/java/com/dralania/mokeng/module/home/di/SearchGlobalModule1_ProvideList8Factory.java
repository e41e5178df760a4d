/*
 * Passes Dagger the List<LuckInfo> made by SearchGlobalModule1.provideList8. get() asks the module
 * on each call, so reuse of one list depends on the module.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.LuckInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList8Factory implements Factory<List<LuckInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList8Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<LuckInfo> get() {
    // checkNotNull throws a NullPointerException with this message if provideList8 returns null,
    // rather than handing null onward.
    return Preconditions.checkNotNull(module.provideList8(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList8Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList8Factory(module);
  }

  public static List<LuckInfo> proxyProvideList8(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList8(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
