/*
 * Builds an InteractionCircleModel from an IRepositoryManager taken from the stored provider on
 * each get() call, creating a new model every time; create() wraps a provider into this factory.
 */
package com.dralania.mokeng.module.interaction.di;

import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionCircleModel_Factory implements Factory<InteractionCircleModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public InteractionCircleModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public InteractionCircleModel get() {
    // No model is cached here; two get() calls give two distinct models.
    return new InteractionCircleModel(repositoryManagerProvider.get());
  }

  public static InteractionCircleModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new InteractionCircleModel_Factory(repositoryManagerProvider);
  }
}
