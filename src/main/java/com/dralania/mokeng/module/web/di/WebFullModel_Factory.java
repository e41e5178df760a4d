/*
 * Creates a WebFullModel on every get() call from the repository manager the stored provider
 * returns at that moment; create builds a factory around a given provider.
 */
package com.dralania.mokeng.module.web.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebFullModel_Factory implements Factory<WebFullModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WebFullModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WebFullModel get() {
    // No instance is kept, so repeated calls give separate models.
    return new WebFullModel(repositoryManagerProvider.get());
  }

  public static WebFullModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WebFullModel_Factory(repositoryManagerProvider);
  }
}
