/*
 * Supplies DynamicNewModel instances. get builds a new model from the IRepositoryManager returned
 * by the provider held since construction.
 */
package com.dralania.mokeng.module.dynamic.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicNewModel_Factory implements Factory<DynamicNewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public DynamicNewModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public DynamicNewModel get() {
    // The repository manager is fetched on each call, so its sharing follows the provider's
    // binding while the model itself is always new.
    return new DynamicNewModel(repositoryManagerProvider.get());
  }

  public static DynamicNewModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new DynamicNewModel_Factory(repositoryManagerProvider);
  }
}
