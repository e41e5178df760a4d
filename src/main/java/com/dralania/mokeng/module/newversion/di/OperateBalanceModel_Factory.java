/*
 * Creates an OperateBalanceModel from a repository manager provider. Each get builds a new model
 * and reads the provider again, so any single-instance behaviour must come from wrapping this
 * factory, for example in DoubleCheck.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperateBalanceModel_Factory implements Factory<OperateBalanceModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public OperateBalanceModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public OperateBalanceModel get() {
    return new OperateBalanceModel(repositoryManagerProvider.get());
  }

  /**
   * Static entry point for a component's initialize step. It only stores the provider and reads
   * nothing yet.
   */
  public static OperateBalanceModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new OperateBalanceModel_Factory(repositoryManagerProvider);
  }
}
