/*
 * Exposes the List<InteractionInfo> built by InteractionFollowModule1.provideList. It is reached
 * through the held module in get() or through a module passed to proxyProvideList. Both paths
 * throw a NullPointerException when the module returns null, so code injected with this list never
 * receives null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionFollowModule1_ProvideListFactory implements Factory<List<InteractionInfo>> {
  private final InteractionFollowModule1 module;

  public InteractionFollowModule1_ProvideListFactory(InteractionFollowModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // Each call invokes provideList again, because this class keeps no cached list.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionFollowModule1_ProvideListFactory create(InteractionFollowModule1 module) {
    return new InteractionFollowModule1_ProvideListFactory(module);
  }

  public static List<InteractionInfo> proxyProvideList(InteractionFollowModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
