/*
 * Supplies DynamicNewVideoModel instances. get constructs a new model around the
 * IRepositoryManager produced by the provider stored at construction.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewVideoModel_Factory implements Factory<DynamicNewVideoModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public DynamicNewVideoModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public DynamicNewVideoModel get() {
    // Every call creates a separate model, and the repository manager is looked up again each
    // time.
    return new DynamicNewVideoModel(repositoryManagerProvider.get());
  }

  public static DynamicNewVideoModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new DynamicNewVideoModel_Factory(repositoryManagerProvider);
  }
}
