/*
 * Supplies the reply list from the module's provideList1 and rejects a null result. get() uses the
 * stored module; proxyProvideList1 takes the module explicitly.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.data.entity.Reply;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ReplyListModule1_ProvideList1Factory implements Factory<List<Reply>> {
  private final ReplyListModule1 module;

  public ReplyListModule1_ProvideList1Factory(ReplyListModule1 module) {
    this.module = module;
  }

  @Override
  public List<Reply> get() {
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReplyListModule1_ProvideList1Factory create(ReplyListModule1 module) {
    return new ReplyListModule1_ProvideList1Factory(module);
  }

  /**
   * Static form for callers that already hold the module; it applies the same null check as get().
   */
  public static List<Reply> proxyProvideList1(ReplyListModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
