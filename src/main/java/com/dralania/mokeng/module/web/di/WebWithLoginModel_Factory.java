/*
 * Supplies WebWithLoginModel instances, each built from the repository manager its provider
 * returns at that moment.
 */
package com.dralania.mokeng.module.web.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WebWithLoginModel_Factory implements Factory<WebWithLoginModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public WebWithLoginModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WebWithLoginModel get() {
    // A new model is created on every call; only the repository manager may be shared, depending
    // on the provider.
    return new WebWithLoginModel(repositoryManagerProvider.get());
  }

  // Static alternative to the constructor, with the same effect.
  public static WebWithLoginModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new WebWithLoginModel_Factory(repositoryManagerProvider);
  }
}
