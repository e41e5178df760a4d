/*
 * Supplies the list of StudioCategory items by calling the module's provideList method on each
 * get(), and rejects a null list with a NullPointerException; proxyProvideList does the same for a
 * module passed in directly. No result is cached here, so the one list shared by the presenter and
 * the type adapter comes from the DoubleCheck wrapper in DaggerStudioAllComponent.
 */
package com.dralania.mokeng.module.main.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllModule1_ProvideListFactory implements Factory<List<StudioCategory>> {
  private final StudioAllModule1 module;

  public StudioAllModule1_ProvideListFactory(StudioAllModule1 module) {
    this.module = module;
  }

  @Override
  public List<StudioCategory> get() {
    return Preconditions.checkNotNull(module.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioAllModule1_ProvideListFactory create(StudioAllModule1 module) {
    return new StudioAllModule1_ProvideListFactory(module);
  }

  public static List<StudioCategory> proxyProvideList(StudioAllModule1 instance) {
    return Preconditions.checkNotNull(instance.provideList(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
