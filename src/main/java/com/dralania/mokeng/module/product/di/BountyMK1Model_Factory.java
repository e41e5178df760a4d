/*
 * Builds a BountyMK1Model from a provider of the repository manager; each get makes a new model,
 * and only the DoubleCheck wrapper that the component puts around this factory turns it into one
 * instance.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BountyMK1Model_Factory implements Factory<BountyMK1Model> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyMK1Model_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyMK1Model get() {
    return new BountyMK1Model(repositoryManagerProvider.get());
  }

  public static BountyMK1Model_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyMK1Model_Factory(repositoryManagerProvider);
  }
}
