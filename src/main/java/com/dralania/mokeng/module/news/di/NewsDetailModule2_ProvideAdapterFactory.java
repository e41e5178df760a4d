/*
 * Turns a List<Reply> into an InteractionReplyAdapter by calling the module's provideAdapter,
 * fetching the list from its provider on each get(). A null adapter is refused by checkNotNull,
 * which throws a NullPointerException with the quoted message instead of returning.
 */
package com.dralania.mokeng.module.news.di;

import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class NewsDetailModule2_ProvideAdapterFactory implements Factory<InteractionReplyAdapter> {
  private final NewsDetailModule2 module;

  private final Provider<List<Reply>> listProvider;

  public NewsDetailModule2_ProvideAdapterFactory(NewsDetailModule2 module,
      Provider<List<Reply>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionReplyAdapter get() {
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NewsDetailModule2_ProvideAdapterFactory create(NewsDetailModule2 module,
      Provider<List<Reply>> listProvider) {
    return new NewsDetailModule2_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * This applies the same call and null check to a module and list supplied by the caller,
   * bypassing the provider.
   */
  public static InteractionReplyAdapter proxyProvideAdapter(NewsDetailModule2 instance,
      List<Reply> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
