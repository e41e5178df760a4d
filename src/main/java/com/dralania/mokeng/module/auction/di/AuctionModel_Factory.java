/*
 * Builds a new AuctionModel on each get() call from whatever the repository manager provider
 * returns at that moment; nothing is cached here, so reuse must come from a scope around this
 * factory.
 */
package com.dralania.mokeng.module.auction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see AuctionModel
 */
public final class AuctionModel_Factory implements Factory<AuctionModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public AuctionModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public AuctionModel get() {
    return new AuctionModel(repositoryManagerProvider.get());
  }

  public static AuctionModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new AuctionModel_Factory(repositoryManagerProvider);
  }
}
