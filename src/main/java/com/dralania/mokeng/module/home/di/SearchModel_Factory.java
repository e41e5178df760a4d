/*
 * Adapts a repository manager provider into a Dagger Factory for SearchModel. The manager is read
 * from the provider only inside get(), not when the factory is created. DaggerSearchComponent
 * wraps this factory in DoubleCheck, so within one component the model is constructed only once.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new SearchModel with the repository manager fetched at that moment.
 */
public final class SearchModel_Factory implements Factory<SearchModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SearchModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public SearchModel get() {
    return new SearchModel(repositoryManagerProvider.get());
  }

  public static SearchModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new SearchModel_Factory(repositoryManagerProvider);
  }
}
