/*
 * Builds an OrderFastPayModel for Dagger: each get call asks the held repository-manager provider
 * for a manager and passes it to a new model, and create only wraps that provider in a new factory
 * without caching anything.
 */
package com.dralania.mokeng.module.buy.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderFastPayModel_Factory implements Factory<OrderFastPayModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public OrderFastPayModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public OrderFastPayModel get() {
    return new OrderFastPayModel(repositoryManagerProvider.get());
  }

  public static OrderFastPayModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new OrderFastPayModel_Factory(repositoryManagerProvider);
  }
}
