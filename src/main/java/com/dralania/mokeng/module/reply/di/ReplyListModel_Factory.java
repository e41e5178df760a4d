/*
 * Creates a new ReplyListModel on every get() call from a repository manager taken from the held
 * provider. create builds the factory from that provider.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplyListModel_Factory implements Factory<ReplyListModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ReplyListModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ReplyListModel get() {
    return new ReplyListModel(repositoryManagerProvider.get());
  }

  public static ReplyListModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ReplyListModel_Factory(repositoryManagerProvider);
  }
}
