/*
 * Supplies the replies adapter by calling the module's provideAdapter1 with a list from the list
 * provider, and refuses a null result. get() uses the stored module and provider.
 * proxyProvideAdapter1 makes the same call with a module and list passed in directly.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.data.entity.Reply;
import com.dralania.mokeng.module.interaction.adapter.InteractionReplyAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ReplyDetailModule1_ProvideAdapter1Factory implements Factory<InteractionReplyAdapter> {
  private final ReplyDetailModule1 module;

  private final Provider<List<Reply>> listProvider;

  public ReplyDetailModule1_ProvideAdapter1Factory(ReplyDetailModule1 module,
      Provider<List<Reply>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionReplyAdapter get() {
    // If provideAdapter1 returns null, checkNotNull throws a NullPointerException with this
    // message instead of handing null on.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReplyDetailModule1_ProvideAdapter1Factory create(ReplyDetailModule1 module,
      Provider<List<Reply>> listProvider) {
    return new ReplyDetailModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static InteractionReplyAdapter proxyProvideAdapter1(ReplyDetailModule1 instance,
      List<Reply> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
