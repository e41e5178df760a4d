/*
 * Creates a ProductModel from a repository manager provider. Each get builds a new model and reads
 * the provider again; wrap this factory for a single shared model.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductModel_Factory implements Factory<ProductModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProductModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProductModel get() {
    return new ProductModel(repositoryManagerProvider.get());
  }

  /**
   * Only stores the provider for later gets.
   */
  public static ProductModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProductModel_Factory(repositoryManagerProvider);
  }
}
