/*
 * Builds an ExpertAdapter for Dagger through SearchGlobalModule1.provideAdapter1. get() first
 * pulls a List<UserExpertInfo> from listProvider and then passes it to the module, so each call
 * yields an adapter built on whatever list that provider returns at that moment. create pairs a
 * module with its list provider.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.UserExpertInfo;
import com.dralania.mokeng.module.interaction.adapter.ExpertAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchGlobalModule1_ProvideAdapter1Factory implements Factory<ExpertAdapter> {
  private final SearchGlobalModule1 module;

  private final Provider<List<UserExpertInfo>> listProvider;

  public SearchGlobalModule1_ProvideAdapter1Factory(SearchGlobalModule1 module,
      Provider<List<UserExpertInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public ExpertAdapter get() {
    // checkNotNull turns a null from provideAdapter1 into an immediate NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchGlobalModule1_ProvideAdapter1Factory create(SearchGlobalModule1 module,
      Provider<List<UserExpertInfo>> listProvider) {
    return new SearchGlobalModule1_ProvideAdapter1Factory(module, listProvider);
  }

  /**
   * Calls the module with a list supplied by the caller, bypassing listProvider, under the same
   * null check.
   */
  public static ExpertAdapter proxyProvideAdapter1(SearchGlobalModule1 instance,
      List<UserExpertInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
