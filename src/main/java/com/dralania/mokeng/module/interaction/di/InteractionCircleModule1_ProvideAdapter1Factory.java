/*
 * Supplies the InteractionAdapter from InteractionCircleModule1.provideAdapter1, feeding it a
 * List<InteractionInfo> taken from the stored provider. get() resolves the list on every call,
 * while proxyProvideAdapter1 takes the list directly. Both throw a NullPointerException when the
 * module returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.InteractionInfo;
import com.dralania.mokeng.module.interaction.adapter.InteractionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionCircleModule1_ProvideAdapter1Factory implements Factory<InteractionAdapter> {
  private final InteractionCircleModule1 module;

  private final Provider<List<InteractionInfo>> listProvider;

  public InteractionCircleModule1_ProvideAdapter1Factory(InteractionCircleModule1 module, Provider<List<InteractionInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public InteractionAdapter get() {
    // The list type is List<InteractionInfo>, not the List<CircleInfo> used for the recommend
    // adapter, so the two module lists cannot be mixed up here.
    return Preconditions.checkNotNull(
        module.provideAdapter1(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleModule1_ProvideAdapter1Factory create(InteractionCircleModule1 module, Provider<List<InteractionInfo>> listProvider) {
    return new InteractionCircleModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static InteractionAdapter proxyProvideAdapter1(InteractionCircleModule1 instance, List<InteractionInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter1(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
