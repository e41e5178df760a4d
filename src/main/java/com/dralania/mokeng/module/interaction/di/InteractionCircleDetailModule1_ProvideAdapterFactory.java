/*
 * Supplies an InteractionAdapter for Dagger by resolving a List<InteractionInfo> from a provider
 * and handing it to InteractionCircleDetailModule1.provideAdapter. Both get() and the static
 * proxyProvideAdapter pass the result through Preconditions.checkNotNull. If the module returns
 * null, injection fails at once with a NullPointerException carrying the fixed message, instead of
 * failing later.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionCircleDetailModule1_ProvideAdapterFactory implements Factory<InteractionAdapter> {
  private final InteractionCircleDetailModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionCircleDetailModule1_ProvideAdapterFactory(InteractionCircleDetailModule1 module, Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // The list is fetched from listProvider on every call, so whether the adapter holds the same
    // list as the presenter depends on that provider's scoping.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleDetailModule1_ProvideAdapterFactory create(InteractionCircleDetailModule1 module, Provider<List<InteractionInfo>> listProvider) {
    return new InteractionCircleDetailModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Takes an already resolved list instead of a provider, for callers that hold both the module
   * and the list.
   */
  public static InteractionAdapter proxyProvideAdapter(InteractionCircleDetailModule1 instance, List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
