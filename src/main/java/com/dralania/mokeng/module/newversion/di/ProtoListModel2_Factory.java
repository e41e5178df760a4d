/*
 * Creates a new ProtoListModel2 on every get() from the repository manager current at that call.
 * create only wraps the constructor.
 */
package com.dralania.mokeng.module.newversion.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtoListModel2_Factory implements Factory<ProtoListModel2> {
  /**
   * Not called until get(), so the repository manager may be bound after this factory exists.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ProtoListModel2_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ProtoListModel2 get() {
    // A new instance on each call, with nothing remembered between calls.
    return new ProtoListModel2(repositoryManagerProvider.get());
  }

  public static ProtoListModel2_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ProtoListModel2_Factory(repositoryManagerProvider);
  }
}
