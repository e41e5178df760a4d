/*
 * Supplies the reply list by calling the module's provideList1 and rejects a null result with a
 * NullPointerException. get() uses the stored module; proxyProvideList1 takes the module as an
 * argument.
 */
package com.dralania.mokeng.module.reply.di;

import com.dralania.mokeng.app.data.entity.Reply;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ReplyDetailModule1_ProvideList1Factory implements Factory<List<Reply>> {
  private final ReplyDetailModule1 module;

  public ReplyDetailModule1_ProvideList1Factory(ReplyDetailModule1 module) {
    this.module = module;
  }

  @Override
  public List<Reply> get() {
    // Each get() calls provideList1 again. Whether callers share one list depends on that method
    // or on any scoping wrapped around this factory.
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ReplyDetailModule1_ProvideList1Factory create(ReplyDetailModule1 module) {
    return new ReplyDetailModule1_ProvideList1Factory(module);
  }

  public static List<Reply> proxyProvideList1(ReplyDetailModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
