/*
 * Supplies a MineWantModel by asking the held IRepositoryManager provider for a manager on each
 * get() call and passing it to the model's constructor. create is the static route to a factory
 * built over that provider.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineWantModel_Factory implements Factory<MineWantModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MineWantModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MineWantModel get() {
    return new MineWantModel(repositoryManagerProvider.get());
  }

  public static MineWantModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MineWantModel_Factory(repositoryManagerProvider);
  }
}
