/*
 * Supplies an InteractionAdapter by handing the list from listProvider to
 * InteractionShareModule1.provideAdapter. get() resolves the list on each call.
 * proxyProvideAdapter uses a module and list the caller already has.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionShareModule1_ProvideAdapterFactory implements Factory<InteractionAdapter> {
  private final InteractionShareModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionShareModule1_ProvideAdapterFactory(InteractionShareModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // The list is taken from the provider now, not when the factory was created. A null adapter
    // triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionShareModule1_ProvideAdapterFactory create(
      InteractionShareModule1 module, Provider<List<InteractionInfo>> listProvider) {
    return new InteractionShareModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Same null check as get(), applied to the passed instance and list instead of the stored ones.
   */
  public static InteractionAdapter proxyProvideAdapter(InteractionShareModule1 instance,
      List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
