/*
 * Creates a ProductNewModel from the repository manager. Each get builds a new model and reads the
 * repository manager from its provider at that moment. Sharing one model needs a caching wrapper
 * such as DoubleCheck around this factory.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductNewModel_Factory implements Factory<ProductNewModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProductNewModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProductNewModel get() {
    return new ProductNewModel(repositoryManagerProvider.get());
  }

  public static ProductNewModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProductNewModel_Factory(repositoryManagerProvider);
  }
}
