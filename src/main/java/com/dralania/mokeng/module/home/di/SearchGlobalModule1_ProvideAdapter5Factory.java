/*
 * Provides an InteractionAdapter3 to Dagger through SearchGlobalModule1.provideAdapter5. Each
 * get() fetches a List<InteractionInfo> from listProvider and passes it to the module, so the
 * adapter is built over whatever list that provider hands out at call time. create builds the
 * factory from a module and list provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter5Factory implements Factory<InteractionAdapter3> {
  private final SearchGlobalModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter5Factory(SearchGlobalModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter3 get() {
    // A null from provideAdapter5 is turned into a NullPointerException with this message rather
    // than reaching the injected field.
    return Preconditions.checkNotNull(module.provideAdapter5(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter5Factory create(SearchGlobalModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter5Factory(module, listProvider);
  }

  /**
   * Lets a caller supply the list directly instead of going through listProvider; the null check
   * is unchanged.
   */
  public static InteractionAdapter3 proxyProvideAdapter5(SearchGlobalModule1 instance,
      List<InteractionInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter5(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
