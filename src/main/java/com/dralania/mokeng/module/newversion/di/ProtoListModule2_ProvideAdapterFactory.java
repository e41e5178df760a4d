/*
 * Builds a CommentProductAdapter for Dagger in two steps. Each get() first pulls a
 * List<CommentProduct> from listProvider, then passes it to ProtoListModule2.provideAdapter, and a
 * null adapter is rejected.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.newversion.CommentProduct;
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProtoListModule2_ProvideAdapterFactory implements Factory<CommentProductAdapter> {
  private final ProtoListModule2 module;

  /**
   * This is the source of the list handed to the adapter. It is read once per get(), so each
   * adapter receives whatever list the provider yields at that moment.
   */
  private final Provider<List<CommentProduct>> listProvider;

  public ProtoListModule2_ProvideAdapterFactory(ProtoListModule2 module,
      Provider<List<CommentProduct>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CommentProductAdapter get() {
    // The list is fetched before provideAdapter runs; a null adapter throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProtoListModule2_ProvideAdapterFactory create(ProtoListModule2 module,
      Provider<List<CommentProduct>> listProvider) {
    return new ProtoListModule2_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Skips listProvider, because the caller passes the list in directly.
   */
  public static CommentProductAdapter proxyProvideAdapter(ProtoListModule2 instance,
      List<CommentProduct> list) {
    return Preconditions.checkNotNull(instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
