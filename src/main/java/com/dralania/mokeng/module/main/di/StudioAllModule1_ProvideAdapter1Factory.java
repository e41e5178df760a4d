/*
 * Supplies the MallStudioDetailAdapter. get() passes the StudioInfo list from listProvider to the
 * module's provideAdapter1 method and turns a null result into a NullPointerException.
 * proxyProvideAdapter1 makes the same call for a caller that already holds a module and a list.
 */
package com.dralania.mokeng.module.main.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllModule1_ProvideAdapter1Factory implements Factory<MallStudioDetailAdapter> {
  private final StudioAllModule1 module;

  private final Provider<List<StudioInfo>> listProvider;

  public StudioAllModule1_ProvideAdapter1Factory(StudioAllModule1 module,
      Provider<List<StudioInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioDetailAdapter get() {
    // The list is fetched on each call; with the scoped list provider DaggerStudioAllComponent
    // passes, this is the same list instance the presenter receives as its detail list.
    return Preconditions.checkNotNull(module.provideAdapter1(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioAllModule1_ProvideAdapter1Factory create(StudioAllModule1 module,
      Provider<List<StudioInfo>> listProvider) {
    return new StudioAllModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static MallStudioDetailAdapter proxyProvideAdapter1(StudioAllModule1 instance,
      List<StudioInfo> list) {
    return Preconditions.checkNotNull(instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
