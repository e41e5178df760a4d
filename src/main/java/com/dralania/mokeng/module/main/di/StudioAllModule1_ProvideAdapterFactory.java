/*
 * Supplies the MallStudioTypeAdapter. get() passes the StudioCategory list from listProvider into
 * the module's provideAdapter method and turns a null result into a NullPointerException.
 * proxyProvideAdapter makes the same call for a caller that holds the module and list itself,
 * without going through the providers.
 */
package com.dralania.mokeng.module.main.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllModule1_ProvideAdapterFactory implements Factory<MallStudioTypeAdapter> {
  private final StudioAllModule1 module;

  private final Provider<List<StudioCategory>> listProvider;

  public StudioAllModule1_ProvideAdapterFactory(StudioAllModule1 module,
      Provider<List<StudioCategory>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioTypeAdapter get() {
    // In DaggerStudioAllComponent listProvider is scoped with DoubleCheck, so this list is the
    // same object that StudioAllPresenter receives as typeList.
    return Preconditions.checkNotNull(module.provideAdapter(listProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StudioAllModule1_ProvideAdapterFactory create(StudioAllModule1 module,
      Provider<List<StudioCategory>> listProvider) {
    return new StudioAllModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static MallStudioTypeAdapter proxyProvideAdapter(StudioAllModule1 instance,
      List<StudioCategory> list) {
    return Preconditions.checkNotNull(instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
