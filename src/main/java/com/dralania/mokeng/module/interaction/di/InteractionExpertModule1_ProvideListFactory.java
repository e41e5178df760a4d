/*
 * Returns the InteractionInfo list built by InteractionExpertModule1.provideList and throws a
 * NullPointerException when that method returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionExpertModule1_ProvideListFactory implements Factory<List<InteractionInfo>> {
  private final InteractionExpertModule1 module;

  public InteractionExpertModule1_ProvideListFactory(InteractionExpertModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // provideList runs again on every get(), so list identity across callers is decided by the
    // module method.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionExpertModule1_ProvideListFactory create(InteractionExpertModule1 module) {
    return new InteractionExpertModule1_ProvideListFactory(module);
  }

  /**
   * Static form for callers holding the module directly.
   */
  public static List<InteractionInfo> proxyProvideList(InteractionExpertModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
