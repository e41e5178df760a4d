/*
 * Supplies the StudioInfo list by calling the module's provideList1, throwing a
 * NullPointerException if that returns null. A single list is shared only when the caller caches
 * this factory, since each get calls the module again. proxyProvideList1 makes the same checked
 * call on a given module instance.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MallStudioModule1_ProvideList1Factory implements Factory<List<StudioInfo>> {
  private final MallStudioModule1 module;

  public MallStudioModule1_ProvideList1Factory(MallStudioModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioInfo> get() {
    return Preconditions.checkNotNull(
        module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallStudioModule1_ProvideList1Factory create(MallStudioModule1 module) {
    return new MallStudioModule1_ProvideList1Factory(module);
  }

  public static List<StudioInfo> proxyProvideList1(MallStudioModule1 instance) {
    return Preconditions.checkNotNull(
        instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
