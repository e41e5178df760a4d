/*
 * Creates a new BountyModel on each get call, passing it the IRepositoryManager the stored
 * provider returns at that time.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BountyModel_Factory implements Factory<BountyModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyModel get() {
    // There is no caching, so every call builds a separate model even when the repository manager
    // provider returns the same instance.
    return new BountyModel(repositoryManagerProvider.get());
  }

  public static BountyModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyModel_Factory(repositoryManagerProvider);
  }
}
