/*
 * Supplies the List<InteractionInfo> returned by InteractionCircleDetailModule1.provideList for
 * Dagger. Both get() and proxyProvideList throw a NullPointerException if the module returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionCircleDetailModule1_ProvideListFactory implements Factory<List<InteractionInfo>> {
  private final InteractionCircleDetailModule1 module;

  public InteractionCircleDetailModule1_ProvideListFactory(InteractionCircleDetailModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // Each get() calls provideList again; whether callers get a fresh list or a shared one depends
    // on the module and any scoping around this factory.
    return Preconditions.checkNotNull(
        module.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleDetailModule1_ProvideListFactory create(InteractionCircleDetailModule1 module) {
    return new InteractionCircleDetailModule1_ProvideListFactory(module);
  }

  public static List<InteractionInfo> proxyProvideList(InteractionCircleDetailModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
