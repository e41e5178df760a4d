/*
 * Builds an InteractionReplyAdapter by resolving the Reply list from listProvider and passing it
 * into the module's provideReplyAdapter. The list is always resolved before the adapter is made.
 * The static proxy takes a ready list instead of a provider.
 */
package com.dralania.mokeng.module.newversion.di;

import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ProductModule2_ProvideReplyAdapterFactory implements Factory<InteractionReplyAdapter> {
  private final ProductModule2 module;

  /**
   * Supplies the list the adapter is built over; it is called once for each get(), so two adapters
   * see one list only if this provider returns the same instance.
   */
  private final Provider<List<Reply>> listProvider;

  public ProductModule2_ProvideReplyAdapterFactory(ProductModule2 module,
      Provider<List<Reply>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionReplyAdapter get() {
    // listProvider.get() runs before the module method, so a failure there surfaces before any
    // adapter exists. A null adapter throws NullPointerException.
    return Preconditions.checkNotNull(module.provideReplyAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductModule2_ProvideReplyAdapterFactory create(ProductModule2 module,
      Provider<List<Reply>> listProvider) {
    return new ProductModule2_ProvideReplyAdapterFactory(module, listProvider);
  }

  /**
   * Passes the caller's list to the module unchanged, with the same null check on the returned
   * adapter.
   */
  public static InteractionReplyAdapter proxyProvideReplyAdapter(ProductModule2 instance,
      List<Reply> list) {
    return Preconditions.checkNotNull(instance.provideReplyAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
