/*
 * Builds a BountyMK4Model for the Dagger graph from the IRepositoryManager supplied by the held
 * provider.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK4Model_Factory implements Factory<BountyMK4Model> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyMK4Model_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyMK4Model get() {
    // Nothing is cached. Each call reads the provider again and returns a new model, so sharing
    // depends only on the provider's scope.
    return new BountyMK4Model(repositoryManagerProvider.get());
  }

  public static BountyMK4Model_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyMK4Model_Factory(repositoryManagerProvider);
  }
}
