/*
 * Supplies the reply-list adapter by passing a list from the list provider to the module's
 * provideAdapter1. get() uses the stored module and provider; proxyProvideAdapter1 uses ones
 * passed in. A null adapter is rejected with a NullPointerException rather than returned.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ReplyListModule1_ProvideAdapter1Factory implements Factory<InteractionReplyAdapter> {
  private final ReplyListModule1 module;

  private final Provider<List<Reply>> listProvider;

  public ReplyListModule1_ProvideAdapter1Factory(ReplyListModule1 module,
      Provider<List<Reply>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionReplyAdapter get() {
    // The list is fetched first and then handed to provideAdapter1. Whether each call yields a new
    // adapter depends on provideAdapter1, not on this factory.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReplyListModule1_ProvideAdapter1Factory create(ReplyListModule1 module,
      Provider<List<Reply>> listProvider) {
    return new ReplyListModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static InteractionReplyAdapter proxyProvideAdapter1(ReplyListModule1 instance,
      List<Reply> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
