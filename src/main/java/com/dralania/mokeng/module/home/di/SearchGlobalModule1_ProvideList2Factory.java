/*
 * Supplies the List<CircleInfo> from SearchGlobalModule1.provideList2 to Dagger. get() invokes the
 * module on every call, leaving any reuse of one list instance to the module.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.CircleInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList2Factory implements Factory<List<CircleInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList2Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<CircleInfo> get() {
    // checkNotNull rejects a null list with a NullPointerException carrying this message before it
    // reaches the adapter that consumes it.
    return Preconditions.checkNotNull(module.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList2Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList2Factory(module);
  }

  public static List<CircleInfo> proxyProvideList2(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
