/*
 * Supplies the studio type adapter by handing the StudioCategory list from listProvider to the
 * module's provideAdapter. A null result becomes a NullPointerException carrying the message
 * given. Each get fetches the list again, so the adapter shares its list with other consumers only
 * if listProvider caches. proxyProvideAdapter applies the same null check to a list the caller
 * supplies directly.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioCategory;
import com.dralania.mokeng.module.studio.adapter.MallStudioTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MallStudioModule1_ProvideAdapterFactory implements Factory<MallStudioTypeAdapter> {
  private final MallStudioModule1 module;

  private final Provider<List<StudioCategory>> listProvider;

  public MallStudioModule1_ProvideAdapterFactory(
      MallStudioModule1 module, Provider<List<StudioCategory>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioTypeAdapter get() {
    // The list provider is resolved first, so any error from building the list is raised before
    // provideAdapter runs.
    return Preconditions.checkNotNull(
        module.provideAdapter(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallStudioModule1_ProvideAdapterFactory create(
      MallStudioModule1 module, Provider<List<StudioCategory>> listProvider) {
    return new MallStudioModule1_ProvideAdapterFactory(module, listProvider);
  }

  public static MallStudioTypeAdapter proxyProvideAdapter(MallStudioModule1 instance,
      List<StudioCategory> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
