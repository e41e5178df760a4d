/*
 * Supplies an InteractionAdapter from InteractionOfficialModule1.provideAdapter, built over the
 * list that listProvider returns. get() resolves the list on each call. proxyProvideAdapter works
 * with a module and list handed in by the caller.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionOfficialModule1_ProvideAdapterFactory implements Factory<InteractionAdapter> {
  private final InteractionOfficialModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionOfficialModule1_ProvideAdapterFactory(InteractionOfficialModule1 module,
      Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // The list is resolved at call time, not at construction. A null result from provideAdapter
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionOfficialModule1_ProvideAdapterFactory create(
      InteractionOfficialModule1 module, Provider<List<InteractionInfo>> listProvider) {
    return new InteractionOfficialModule1_ProvideAdapterFactory(module, listProvider);
  }

  /**
   * Ignores the stored fields and applies the same null check to the given instance and list.
   */
  public static InteractionAdapter proxyProvideAdapter(InteractionOfficialModule1 instance,
      List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
