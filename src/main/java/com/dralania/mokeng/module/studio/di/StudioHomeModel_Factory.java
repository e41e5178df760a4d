/*
 * Creates a new StudioHomeModel on every get, using a repository manager fetched fresh from the
 * provider each time. A caller that wants one shared model must cache this factory, since nothing
 * here reuses a previous result.
 */
package com.dralania.mokeng.module.studio.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudioHomeModel_Factory implements Factory<StudioHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public StudioHomeModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public StudioHomeModel get() {
    return new StudioHomeModel(repositoryManagerProvider.get());
  }

  public static StudioHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new StudioHomeModel_Factory(repositoryManagerProvider);
  }
}
