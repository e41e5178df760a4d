/*
 * Returns a new InteractionDetailModel on every get() call, built around whatever
 * IRepositoryManager the held provider returns at that moment.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionDetailModel_Factory implements Factory<InteractionDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionDetailModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionDetailModel get() {
    // Nothing is cached here, so two get() calls produce two distinct models and any sharing has
    // to come from whoever holds this factory.
    return new InteractionDetailModel(repositoryManagerProvider.get());
  }

  public static InteractionDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionDetailModel_Factory(repositoryManagerProvider);
  }
}
