/*
 * Produces a CommentProductAdapter over a CommentProduct list through the module's provideAdapter
 * method. get() resolves the list from its provider before the call, and both get() and the static
 * proxy throw if the module returns null.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule12_ProvideAdapterFactory implements Factory<CommentProductAdapter> {
  private final ProtoListModule12 module;

  /**
   * Supplies the comment product list. It is read anew on each get(), so adapters share a list
   * only if the provider hands back one instance.
   */
  private final Provider<List<CommentProduct>> listProvider;

  public ProtoListModule12_ProvideAdapterFactory(
      ProtoListModule12 module, Provider<List<CommentProduct>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CommentProductAdapter get() {
    // No adapter is cached: every call builds through the module again. A null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule12_ProvideAdapterFactory create(
      ProtoListModule12 module, Provider<List<CommentProduct>> listProvider) {
    return new ProtoListModule12_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * For callers holding the module and the list already; the list goes to the module unchanged and
   * the adapter is checked for null.
   */
  public static CommentProductAdapter proxyProvideAdapter(
      ProtoListModule12 instance, List<CommentProduct> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
