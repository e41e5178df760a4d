/*
 * Builds a new ReplyDetailModel on each get() call, passing it the repository manager taken from
 * the held provider. create is a static shortcut for the constructor.
 */
package com.dralania.mokeng.module.reply.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplyDetailModel_Factory implements Factory<ReplyDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public ReplyDetailModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ReplyDetailModel get() {
    // Nothing is cached here, so two get() calls give two separate models.
    return new ReplyDetailModel(repositoryManagerProvider.get());
  }

  public static ReplyDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new ReplyDetailModel_Factory(repositoryManagerProvider);
  }
}
