/*
 * Makes a WebGameModel on each get() call from the repository manager the stored provider
 * currently returns; create wraps a given provider in a new factory.
 */
package com.dralania.mokeng.module.web.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebGameModel_Factory implements Factory<WebGameModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WebGameModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WebGameModel get() {
    // Nothing is retained, so each call yields a separate model.
    return new WebGameModel(repositoryManagerProvider.get());
  }

  public static WebGameModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WebGameModel_Factory(repositoryManagerProvider);
  }
}
