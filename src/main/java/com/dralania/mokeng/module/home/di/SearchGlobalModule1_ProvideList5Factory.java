/*
 * Returns to Dagger the List<InteractionInfo> built by SearchGlobalModule1.provideList5. Each
 * get() calls the module again, so the module alone decides whether one list instance is shared.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList5Factory implements Factory<List<InteractionInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList5Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // A null from provideList5 is converted into a NullPointerException carrying this message,
    // which keeps a null list away from the adapter built on it.
    return Preconditions.checkNotNull(module.provideList5(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList5Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList5Factory(module);
  }

  public static List<InteractionInfo> proxyProvideList5(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList5(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
