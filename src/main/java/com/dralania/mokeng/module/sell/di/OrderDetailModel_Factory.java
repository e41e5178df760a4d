package com.dralania.mokeng.module.sell.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OrderDetailModel} instances.
 *
 * @see OrderDetailModel
 */
public final class OrderDetailModel_Factory implements Factory<OrderDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public OrderDetailModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Each call builds a new OrderDetailModel and asks the provider again, so whether models share a
   * repository manager depends only on how that provider is scoped.
   */
  @Override
  public OrderDetailModel get() {
    return new OrderDetailModel(repositoryManagerProvider.get());
  }

  /** Creates a new instance factory for {@link OrderDetailModel} */
  public static OrderDetailModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new OrderDetailModel_Factory(repositoryManagerProvider);
  }
}
