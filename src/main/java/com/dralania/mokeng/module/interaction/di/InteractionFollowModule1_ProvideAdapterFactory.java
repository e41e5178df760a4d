/*
 * Supplies an InteractionAdapter by asking InteractionFollowModule1.provideAdapter to build one
 * over the list that listProvider returns. The get() path fetches the list from listProvider on
 * each call. proxyProvideAdapter instead takes a list the caller already holds.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionFollowModule1_ProvideAdapterFactory implements Factory<InteractionAdapter> {
  private final InteractionFollowModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionFollowModule1_ProvideAdapterFactory(InteractionFollowModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // The list is fetched from listProvider when get() runs, not when the factory is constructed.
    // A null adapter from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionFollowModule1_ProvideAdapterFactory create(
      InteractionFollowModule1 module, Provider<List<InteractionInfo>> listProvider) {
    return new InteractionFollowModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Bypasses the stored module and provider and uses the given instance and list directly, with
   * the same null check as get().
   */
  public static InteractionAdapter proxyProvideAdapter(InteractionFollowModule1 instance,
      List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
