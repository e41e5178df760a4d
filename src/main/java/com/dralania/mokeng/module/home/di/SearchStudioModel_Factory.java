/*
 * Builds a SearchStudioModel from an IRepositoryManager obtained through a Provider; create merely
 * wraps a provider in a new factory.
 */
package com.dralania.mokeng.module.home.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchStudioModel_Factory implements Factory<SearchStudioModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public SearchStudioModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {  
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  /**
   * Each call constructs a new model and fetches the repository manager at that moment, not when
   * the factory is built.
   */
  @Override
  public SearchStudioModel get() {  
    return new SearchStudioModel(repositoryManagerProvider.get());
  }

  public static SearchStudioModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {  
    return new SearchStudioModel_Factory(repositoryManagerProvider);
  }
}
