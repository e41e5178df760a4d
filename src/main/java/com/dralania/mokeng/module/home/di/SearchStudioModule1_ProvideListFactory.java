/*
 * Supplies the List<StudioPrototype> returned by SearchStudioModule1.provideList, and fails with a
 * NullPointerException if that method yields null.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.StudioPrototype;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchStudioModule1_ProvideListFactory implements Factory<List<StudioPrototype>> {
  private final SearchStudioModule1 module;

  public SearchStudioModule1_ProvideListFactory(SearchStudioModule1 module) {  
    this.module = module;
  }

  /**
   * Calls provideList on every get. Whether callers end up sharing one list depends on how this
   * factory is wrapped or scoped, not on this code.
   */
  @Override
  public List<StudioPrototype> get() {  
    return Preconditions.checkNotNull(
    module.provideList(), 
    "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchStudioModule1_ProvideListFactory create(SearchStudioModule1 module) {  
    return new SearchStudioModule1_ProvideListFactory(module);
  }

  public static List<StudioPrototype> proxyProvideList(SearchStudioModule1 instance) {  
    return Preconditions.checkNotNull(
    instance.provideList(), 
    "Cannot return null from a non-@Nullable @Provides method");
  }
}
