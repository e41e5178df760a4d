/*
 * Lets Dagger create WebModel instances on demand, holding the repository manager provider until a
 * model is requested.
 */
package com.dralania.mokeng.module.web.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a WebModel from the repository manager provider.
 */
public final class WebModel_Factory implements Factory<WebModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WebModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WebModel get() {
    // The provider is read on each call rather than when the factory is built, so every call
    // returns a new WebModel.
    return new WebModel(repositoryManagerProvider.get());
  }

  public static WebModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WebModel_Factory(repositoryManagerProvider);
  }
}
