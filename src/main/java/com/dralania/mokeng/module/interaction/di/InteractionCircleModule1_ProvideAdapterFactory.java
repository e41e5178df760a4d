/*
 * Supplies the CircleRecommendAdapter from InteractionCircleModule1.provideAdapter, built from a
 * List<CircleInfo> that the stored provider supplies. get() asks the provider for the list on
 * every call, while proxyProvideAdapter takes an already resolved list. Both throw a
 * NullPointerException if the module method returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.CircleInfo;
import com.dralania.mokeng.module.interaction.adapter.CircleRecommendAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class InteractionCircleModule1_ProvideAdapterFactory implements Factory<CircleRecommendAdapter> {
  private final InteractionCircleModule1 module;

  private final Provider<List<CircleInfo>> listProvider;

  public InteractionCircleModule1_ProvideAdapterFactory(InteractionCircleModule1 module, Provider<List<CircleInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public CircleRecommendAdapter get() {
    // The same module also provides an InteractionAdapter through provideAdapter1. The two
    // bindings are told apart by their return types, CircleRecommendAdapter here and
    // InteractionAdapter there.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleModule1_ProvideAdapterFactory create(InteractionCircleModule1 module, Provider<List<CircleInfo>> listProvider) {
    return new InteractionCircleModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static CircleRecommendAdapter proxyProvideAdapter(InteractionCircleModule1 instance, List<CircleInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
