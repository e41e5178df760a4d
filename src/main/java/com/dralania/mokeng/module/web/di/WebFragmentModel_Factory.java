/*
 * Builds a WebFragmentModel on each get() call by passing it the repository manager the held
 * provider returns at that moment; create wraps a given provider in a new factory.
 */
package com.dralania.mokeng.module.web.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebFragmentModel_Factory implements Factory<WebFragmentModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WebFragmentModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WebFragmentModel get() {
    // Nothing is cached here, so each call constructs a separate model.
    return new WebFragmentModel(repositoryManagerProvider.get());
  }

  public static WebFragmentModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WebFragmentModel_Factory(repositoryManagerProvider);
  }
}
