/*
 * Supplies the List<CircleInfo> returned by InteractionCircleModule1.provideList. It fails with a
 * NullPointerException, through get() or proxyProvideList, if the module returns null.
 */
package com.dralania.mokeng.module.interaction.di;

import com.dralania.mokeng.app.data.entity.CircleInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class InteractionCircleModule1_ProvideListFactory implements Factory<List<CircleInfo>> {
  private final InteractionCircleModule1 module;

  public InteractionCircleModule1_ProvideListFactory(InteractionCircleModule1 module) {
    this.module = module;
  }

  @Override
  public List<CircleInfo> get() {
    // Called on every get(); whether callers share one list depends on scoping outside this
    // factory.
    return Preconditions.checkNotNull(
        module.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InteractionCircleModule1_ProvideListFactory create(InteractionCircleModule1 module) {
    return new InteractionCircleModule1_ProvideListFactory(module);
  }

  public static List<CircleInfo> proxyProvideList(InteractionCircleModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
