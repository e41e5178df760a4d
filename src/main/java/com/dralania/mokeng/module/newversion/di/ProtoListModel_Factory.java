/*
 * Creates a new ProtoListModel on every get(), handing it the repository manager resolved at that
 * moment. create simply wraps the constructor.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtoListModel_Factory implements Factory<ProtoListModel> {
  /**
   * Deferred until get(), like the other model factories.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProtoListModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProtoListModel get() {
    // Each call yields a distinct model object built from the provider's current value.
    return new ProtoListModel(repositoryManagerProvider.get());
  }

  public static ProtoListModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProtoListModel_Factory(repositoryManagerProvider);
  }
}
