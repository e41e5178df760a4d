/*
 * Creates a ProductEditModel from the repository manager. Each get builds a new model and reads
 * the repository manager from its provider at that moment. A single shared model only comes from
 * wrapping this factory in a caching provider such as DoubleCheck.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductEditModel_Factory implements Factory<ProductEditModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProductEditModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProductEditModel get() {
    return new ProductEditModel(repositoryManagerProvider.get());
  }

  public static ProductEditModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProductEditModel_Factory(repositoryManagerProvider);
  }
}
