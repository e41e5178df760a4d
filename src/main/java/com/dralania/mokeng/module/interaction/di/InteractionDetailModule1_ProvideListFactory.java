/*
 * Returns the InteractionInfo.InteractionProduct list produced by
 * InteractionDetailModule1.provideList and fails fast with a NullPointerException when that method
 * returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionDetailModule1_ProvideListFactory implements Factory<List<InteractionInfo.InteractionProduct>> {
  private final InteractionDetailModule1 module;

  public InteractionDetailModule1_ProvideListFactory(InteractionDetailModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo.InteractionProduct> get() {
    // provideList is called again on every get(), so whether callers share one list depends on the
    // module method and not on this factory.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionDetailModule1_ProvideListFactory create(
      InteractionDetailModule1 module) {
    return new InteractionDetailModule1_ProvideListFactory(module);
  }

  /**
   * Static form for callers that already hold the module and do not need a factory object.
   */
  public static List<InteractionInfo.InteractionProduct> proxyProvideList(
      InteractionDetailModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
