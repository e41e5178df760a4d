/*
 * Supplies SearchGlobalModel instances to Dagger. Each get() asks repositoryManagerProvider for an
 * IRepositoryManager and builds a new model from it, with nothing cached here. create builds the
 * factory from that provider.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchGlobalModel_Factory implements Factory<SearchGlobalModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SearchGlobalModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public SearchGlobalModel get() {
    return new SearchGlobalModel(repositoryManagerProvider.get());
  }

  public static SearchGlobalModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SearchGlobalModel_Factory(repositoryManagerProvider);
  }
}
