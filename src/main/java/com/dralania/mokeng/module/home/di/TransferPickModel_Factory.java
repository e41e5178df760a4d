/*
 * Builds a TransferPickModel from an IRepositoryManager obtained through a Provider; create merely
 * wraps a provider in a new factory.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferPickModel_Factory implements Factory<TransferPickModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public TransferPickModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {  
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Each call returns a new model and reads the repository manager from its provider at that
   * moment.
   */
  @Override
  public TransferPickModel get() {  
    return new TransferPickModel(repositoryManagerProvider.get());
  }

  public static TransferPickModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {  
    return new TransferPickModel_Factory(repositoryManagerProvider);
  }
}
