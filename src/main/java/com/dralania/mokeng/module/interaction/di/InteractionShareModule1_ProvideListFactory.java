/*
 * Exposes the List<InteractionInfo> from InteractionShareModule1.provideList, through the held
 * module in get() or a module given to proxyProvideList. Either path throws a NullPointerException
 * if the module returns null, so injected code never receives null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionShareModule1_ProvideListFactory implements Factory<List<InteractionInfo>> {
  private final InteractionShareModule1 module;

  public InteractionShareModule1_ProvideListFactory(InteractionShareModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // The module's provideList runs on every call; no list is kept here between calls.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionShareModule1_ProvideListFactory create(
      InteractionShareModule1 module) {
    return new InteractionShareModule1_ProvideListFactory(module);
  }

  public static List<InteractionInfo> proxyProvideList(InteractionShareModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
