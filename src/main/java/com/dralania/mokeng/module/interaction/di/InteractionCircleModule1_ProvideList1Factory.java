/*
 * Supplies the List<InteractionInfo> returned by InteractionCircleModule1.provideList1. Both get()
 * and proxyProvideList1 throw a NullPointerException if the module method returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionCircleModule1_ProvideList1Factory implements Factory<List<InteractionInfo>> {
  private final InteractionCircleModule1 module;

  public InteractionCircleModule1_ProvideList1Factory(InteractionCircleModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // Nothing is cached here: each get() calls provideList1 again, so any sharing of the list
    // comes from scoping outside this factory.
    return Preconditions.checkNotNull(
        module.provideList1(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleModule1_ProvideList1Factory create(InteractionCircleModule1 module) {
    return new InteractionCircleModule1_ProvideList1Factory(module);
  }

  public static List<InteractionInfo> proxyProvideList1(InteractionCircleModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList1(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
