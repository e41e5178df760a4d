/*
 * Creates a StudioAllModel, asking its provider for the repository manager on each get() call.
 * DaggerStudioAllComponent wraps this factory in DoubleCheck, so there get() runs at most once per
 * component.
 */
package com.dralania.mokeng.module.main.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StudioAllModel_Factory implements Factory<StudioAllModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public StudioAllModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public StudioAllModel get() {
    return new StudioAllModel(repositoryManagerProvider.get());
  }

  public static StudioAllModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new StudioAllModel_Factory(repositoryManagerProvider);
  }
}
