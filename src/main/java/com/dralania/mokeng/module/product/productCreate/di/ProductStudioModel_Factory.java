/*
 * Creates a ProductStudioModel from the repository manager on each get.
 * DaggerProductStudioComponent wraps this factory in DoubleCheck, so within one component the
 * model is built once and the same instance is reused.
 */
package com.dralania.mokeng.module.product.productCreate.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductStudioModel_Factory implements Factory<ProductStudioModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProductStudioModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProductStudioModel get() {
    return new ProductStudioModel(repositoryManagerProvider.get());
  }

  public static ProductStudioModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProductStudioModel_Factory(repositoryManagerProvider);
  }
}
