/*
 * Exposes the List<InteractionInfo> made by InteractionOfficialModule1.provideList, either through
 * the held module in get() or through a module given to proxyProvideList. Both paths throw a
 * NullPointerException when provideList returns null, so injected code never receives a null list.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionOfficialModule1_ProvideListFactory implements Factory<List<InteractionInfo>> {
  private final InteractionOfficialModule1 module;

  public InteractionOfficialModule1_ProvideListFactory(InteractionOfficialModule1 module) {
    this.module = module;
  }

  @Override
  public List<InteractionInfo> get() {
    // The module is asked again on every call, because no list is stored in this class.
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionOfficialModule1_ProvideListFactory create(
      InteractionOfficialModule1 module) {
    return new InteractionOfficialModule1_ProvideListFactory(module);
  }

  public static List<InteractionInfo> proxyProvideList(InteractionOfficialModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
