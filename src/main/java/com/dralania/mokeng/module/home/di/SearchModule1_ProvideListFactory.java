/*
 * Supplies the List<CommentProduct> returned by SearchModule1.provideList() and throws
 * NullPointerException if the module returns null. get() calls the module on every request, so
 * callers share one list only if the module returns the same object each time.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class SearchModule1_ProvideListFactory implements Factory<List<CommentProduct>> {
  private final SearchModule1 module;

  public SearchModule1_ProvideListFactory(SearchModule1 module) {
    this.module = module;
  }

  @Override
  public List<CommentProduct> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchModule1_ProvideListFactory create(SearchModule1 module) {
    return new SearchModule1_ProvideListFactory(module);
  }

  /** Proxies {@link SearchModule1#provideList()}. */
  public static List<CommentProduct> proxyProvideList(SearchModule1 instance) {
    // Same null check as get(), for callers that hold the module directly.
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
