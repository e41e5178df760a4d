/*
 * Creates a new BountyMKModel on each get call, passing it the IRepositoryManager resolved from
 * the stored provider at that moment.
 */
package com.dralania.mokeng.module.product.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BountyMKModel_Factory implements Factory<BountyMKModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BountyMKModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BountyMKModel get() {
    // There is no caching: two get calls give two model objects, although both may share one
    // repository manager if its provider returns the same instance.
    return new BountyMKModel(repositoryManagerProvider.get());
  }

  public static BountyMKModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BountyMKModel_Factory(repositoryManagerProvider);
  }
}
