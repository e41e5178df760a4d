/*
 * Supplies DynamicEditModel instances. The factory keeps a provider of IRepositoryManager, and get
 * builds a model around the manager that provider returns.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicEditModel_Factory implements Factory<DynamicEditModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public DynamicEditModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public DynamicEditModel get() {
    // A new model object is built on every call; only the repository manager may be shared,
    // depending on its provider.
    return new DynamicEditModel(repositoryManagerProvider.get());
  }

  public static DynamicEditModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new DynamicEditModel_Factory(repositoryManagerProvider);
  }
}
