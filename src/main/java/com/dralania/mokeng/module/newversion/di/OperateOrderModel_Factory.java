/*
 * Creates an OperateOrderModel from a repository manager provider. Each get returns a new model
 * and reads the provider again, unless the caller wraps this factory for single-instance use.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperateOrderModel_Factory implements Factory<OperateOrderModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public OperateOrderModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public OperateOrderModel get() {
    return new OperateOrderModel(repositoryManagerProvider.get());
  }

  /**
   * Only stores the provider. Nothing is created until get is called.
   */
  public static OperateOrderModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new OperateOrderModel_Factory(repositoryManagerProvider);
  }
}
