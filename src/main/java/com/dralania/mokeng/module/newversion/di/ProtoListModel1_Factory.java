/*
 * Creates a new ProtoListModel1 on every get(), passing it the repository manager resolved from
 * the provider at that moment. create is a plain wrapper around the constructor.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtoListModel1_Factory implements Factory<ProtoListModel1> {
  /**
   * Resolved inside get(), not when the factory is constructed.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProtoListModel1_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProtoListModel1 get() {
    // A fresh model on each call; instances are shared only if a scoped wrapper sits around this
    // factory.
    return new ProtoListModel1(repositoryManagerProvider.get());
  }

  public static ProtoListModel1_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProtoListModel1_Factory(repositoryManagerProvider);
  }
}
