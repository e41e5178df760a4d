/*
 * Creates a new MallStudioModel on every get, from a repository manager that is fetched fresh from
 * the provider each time. Any sharing of a single model must come from the caller, for example by
 * wrapping the factory in DoubleCheck.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MallStudioModel_Factory implements Factory<MallStudioModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MallStudioModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MallStudioModel get() {
    return new MallStudioModel(repositoryManagerProvider.get());
  }

  public static MallStudioModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MallStudioModel_Factory(repositoryManagerProvider);
  }
}
