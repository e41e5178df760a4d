/*
 * Builds a BountyMK2Model for the Dagger graph by passing it the IRepositoryManager taken from the
 * held provider.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BountyMK2Model_Factory implements Factory<BountyMK2Model> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyMK2Model_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyMK2Model get() {
    // Nothing is cached here. Each call asks the provider again and constructs a new model, so any
    // sharing depends on how that provider is scoped.
    return new BountyMK2Model(repositoryManagerProvider.get());
  }

  public static BountyMK2Model_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyMK2Model_Factory(repositoryManagerProvider);
  }
}
