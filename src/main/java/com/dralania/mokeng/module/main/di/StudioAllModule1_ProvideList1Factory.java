/*
 * Supplies the list of StudioInfo items by calling the module's provideList1 method on each get(),
 * and rejects a null list with a NullPointerException; proxyProvideList1 does the same for a
 * module passed in directly. The factory keeps no cache, so a single shared list depends on the
 * DoubleCheck wrapper that DaggerStudioAllComponent adds.
 */
package com.dralania.mokeng.module.main.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllModule1_ProvideList1Factory implements Factory<List<StudioInfo>> {
  private final StudioAllModule1 module;

  public StudioAllModule1_ProvideList1Factory(StudioAllModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioInfo> get() {
    return Preconditions.checkNotNull(module.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioAllModule1_ProvideList1Factory create(StudioAllModule1 module) {
    return new StudioAllModule1_ProvideList1Factory(module);
  }

  public static List<StudioInfo> proxyProvideList1(StudioAllModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
