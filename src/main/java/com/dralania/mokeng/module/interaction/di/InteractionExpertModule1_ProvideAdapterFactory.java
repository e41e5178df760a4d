/*
 * Obtains an InteractionAdapter from InteractionExpertModule1.provideAdapter, feeding it the
 * InteractionInfo list from the list provider, and rejects a null adapter. get() works from the
 * held module and provider, while proxyProvideAdapter takes both the module and the list from the
 * caller.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionExpertModule1_ProvideAdapterFactory implements Factory<InteractionAdapter> {
  private final InteractionExpertModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionExpertModule1_ProvideAdapterFactory(InteractionExpertModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // checkNotNull turns a null return from provideAdapter into a NullPointerException with this
    // message, instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionExpertModule1_ProvideAdapterFactory create(InteractionExpertModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    return new InteractionExpertModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Ignores listProvider; the list the caller passes, whether empty or not, goes straight to
   * provideAdapter.
   */
  public static InteractionAdapter proxyProvideAdapter(InteractionExpertModule1 instance,
      List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
