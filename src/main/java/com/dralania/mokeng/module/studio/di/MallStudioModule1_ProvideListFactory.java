/*
 * Supplies the StudioCategory list by calling the module's provideList, rejecting a null result
 * with a NullPointerException. Because each get calls the module anew, one shared list exists only
 * if the caller caches this factory. proxyProvideList performs the same checked call on a module
 * the caller passes in.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MallStudioModule1_ProvideListFactory implements Factory<List<StudioCategory>> {
  private final MallStudioModule1 module;

  public MallStudioModule1_ProvideListFactory(MallStudioModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioCategory> get() {
    return Preconditions.checkNotNull(
        module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallStudioModule1_ProvideListFactory create(MallStudioModule1 module) {
    return new MallStudioModule1_ProvideListFactory(module);
  }

  public static List<StudioCategory> proxyProvideList(MallStudioModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
