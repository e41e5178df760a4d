/*
 * Creates a new BuyDemandOrderModel on each get() call. The repository manager is fetched from its
 * provider at that moment rather than at construction, so this factory keeps no model and no state
 * between calls.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuyDemandOrderModel_Factory implements Factory<BuyDemandOrderModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public BuyDemandOrderModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public BuyDemandOrderModel get() {
    return new BuyDemandOrderModel(repositoryManagerProvider.get());
  }

  public static BuyDemandOrderModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new BuyDemandOrderModel_Factory(repositoryManagerProvider);
  }
}
