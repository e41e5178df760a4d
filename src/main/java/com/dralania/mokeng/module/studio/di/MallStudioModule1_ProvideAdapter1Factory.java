/*
 * Supplies the studio detail adapter by passing the StudioInfo list from listProvider to the
 * module's provideAdapter1. A null result is rejected with a NullPointerException. get resolves
 * the list again on every call, so the adapter wraps a shared list only when listProvider is
 * itself cached. proxyProvideAdapter1 performs the same call with a list the caller passes in,
 * bypassing providers.
 */
package com.dralania.mokeng.module.studio.di;

import com.dralania.mokeng.app.data.entity.StudioInfo;
import com.dralania.mokeng.module.studio.adapter.MallStudioDetailAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class MallStudioModule1_ProvideAdapter1Factory implements Factory<MallStudioDetailAdapter> {
  private final MallStudioModule1 module;

  private final Provider<List<StudioInfo>> listProvider;

  public MallStudioModule1_ProvideAdapter1Factory(
      MallStudioModule1 module, Provider<List<StudioInfo>> listProvider) {
    this.module = module;
    this.listProvider = listProvider;
  }

  @Override
  public MallStudioDetailAdapter get() {
    // The list is fetched before the module is called, so a failure in the list provider surfaces
    // here first.
    return Preconditions.checkNotNull(
        module.provideAdapter1(listProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MallStudioModule1_ProvideAdapter1Factory create(
      MallStudioModule1 module, Provider<List<StudioInfo>> listProvider) {
    return new MallStudioModule1_ProvideAdapter1Factory(module, listProvider);
  }

  public static MallStudioDetailAdapter proxyProvideAdapter1(MallStudioModule1 instance,
      List<StudioInfo> list) {
    return Preconditions.checkNotNull(
        instance.provideAdapter1(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
