/*
 * Builds an InteractionCircleDetailModel for Dagger. Each get() call asks the stored provider for
 * an IRepositoryManager and passes it to the model's constructor; create() wraps a provider into
 * this factory.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionCircleDetailModel_Factory implements Factory<InteractionCircleDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionCircleDetailModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionCircleDetailModel get() {
    // Each call creates a new model and calls the provider again. Any sharing of the repository
    // manager depends on how that provider is scoped.
    return new InteractionCircleDetailModel(repositoryManagerProvider.get());
  }

  public static InteractionCircleDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionCircleDetailModel_Factory(repositoryManagerProvider);
  }
}
