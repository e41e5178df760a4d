/*
 * Supplies a new MineEditModel on each get() call. The repository manager comes from its provider
 * at that moment, so this factory holds no model and shares no state between calls.
 */
package com.dralania.mokeng.module.mine.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineEditModel_Factory implements Factory<MineEditModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MineEditModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MineEditModel get() {
    return new MineEditModel(repositoryManagerProvider.get());
  }

  public static MineEditModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MineEditModel_Factory(repositoryManagerProvider);
  }
}
