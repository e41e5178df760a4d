/*
 * Supplies a new MineAddressModel on each get() call. The repository manager is taken from its
 * provider at call time rather than at construction, so the factory shares no model or state
 * across calls.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineAddressModel_Factory implements Factory<MineAddressModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MineAddressModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MineAddressModel get() {
    return new MineAddressModel(repositoryManagerProvider.get());
  }

  public static MineAddressModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MineAddressModel_Factory(repositoryManagerProvider);
  }
}
