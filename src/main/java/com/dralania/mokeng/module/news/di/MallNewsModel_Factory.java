/*
 * Builds a new MallNewsModel on every get() by passing the repository manager from its provider
 * into the model's constructor. The factory keeps only that provider and never holds a model
 * instance itself.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MallNewsModel_Factory implements Factory<MallNewsModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public MallNewsModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MallNewsModel get() {
    return new MallNewsModel(repositoryManagerProvider.get());
  }

  public static MallNewsModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new MallNewsModel_Factory(repositoryManagerProvider);
  }
}
