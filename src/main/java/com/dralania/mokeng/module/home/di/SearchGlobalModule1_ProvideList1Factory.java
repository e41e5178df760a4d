/*
 * Hands Dagger the List<UserExpertInfo> returned by SearchGlobalModule1.provideList1. get() calls
 * the module anew each time, so any sharing of the list depends on the module itself.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.UserExpertInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchGlobalModule1_ProvideList1Factory implements Factory<List<UserExpertInfo>> {
  private final SearchGlobalModule1 module;

  public SearchGlobalModule1_ProvideList1Factory(SearchGlobalModule1 module) {
    this.module = module;
  }

  @Override
  public List<UserExpertInfo> get() {
    // A null from provideList1 becomes a NullPointerException with this message, so consumers such
    // as the adapter factory never receive null.
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideList1Factory create(SearchGlobalModule1 module) {
    return new SearchGlobalModule1_ProvideList1Factory(module);
  }

  public static List<UserExpertInfo> proxyProvideList1(SearchGlobalModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
