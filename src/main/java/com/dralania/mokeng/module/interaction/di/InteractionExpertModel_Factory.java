/*
 * Returns a new InteractionExpertModel on every get() call, wrapping the IRepositoryManager the
 * held provider returns at that moment.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionExpertModel_Factory implements Factory<InteractionExpertModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionExpertModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionExpertModel get() {
    // Nothing is cached, so sharing a single model between callers depends entirely on whoever
    // holds this factory.
    return new InteractionExpertModel(repositoryManagerProvider.get());
  }

  public static InteractionExpertModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionExpertModel_Factory(repositoryManagerProvider);
  }
}
