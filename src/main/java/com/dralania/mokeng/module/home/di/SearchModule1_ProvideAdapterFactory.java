/*
 * Supplies a CommentProductAdapter by calling SearchModule1.provideAdapter with a list obtained
 * from listProvider, and refuses a null result. Every get() call obtains a list value and calls
 * the module again, so whether adapters or lists are shared depends on the module and on how the
 * list provider behaves.
 */
package com.dralania.mokeng.module.home.di;

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SearchModule1_ProvideAdapterFactory
    implements Factory<CommentProductAdapter> {
  private final SearchModule1 module;

  private final Provider<List<CommentProduct>> listProvider;

  public SearchModule1_ProvideAdapterFactory(
      SearchModule1 module, Provider<List<CommentProduct>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CommentProductAdapter get() {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // a null adapter never reaches whatever asked for one.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SearchModule1_ProvideAdapterFactory create(
      SearchModule1 module, Provider<List<CommentProduct>> listProvider) {
    return new SearchModule1_ProvideAdapterFactory(module, listProvider);
  }

  /** Proxies {@link SearchModule1#provideAdapter(List)}. */
  public static CommentProductAdapter proxyProvideAdapter(
      SearchModule1 instance, List<CommentProduct> list) {
    // Same null check as get(), for callers that already hold a module and a list and do not go
    // through a provider.
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
