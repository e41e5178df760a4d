/*
 * Creates a new NewsDetailModel on every get(), passing the repository manager from its single
 * provider to the constructor. Only that provider is stored, never a model instance, and create is
 * a static shorthand for the constructor.
 */
package com.dralania.mokeng.module.news.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsDetailModel_Factory implements Factory<NewsDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public NewsDetailModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public NewsDetailModel get() {
    return new NewsDetailModel(repositoryManagerProvider.get());
  }

  public static NewsDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new NewsDetailModel_Factory(repositoryManagerProvider);
  }
}
