/*
 * Supplies ReplyNewModel instances to Dagger by passing the IRepositoryManager from the stored
 * provider into the model's constructor. Each get() call asks the provider again and builds a new
 * model, and create() is the static way to build this factory.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplyNewModel_Factory implements Factory<ReplyNewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ReplyNewModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ReplyNewModel get() {
    return new ReplyNewModel(repositoryManagerProvider.get());
  }

  public static ReplyNewModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ReplyNewModel_Factory(repositoryManagerProvider);
  }
}
